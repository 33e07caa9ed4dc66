package unnamed;

import java.util.Collections;
import java.util.Set;

public final class Sets {
	public static final Set<String> EMPTY_SET = Collections.emptySet();
}
