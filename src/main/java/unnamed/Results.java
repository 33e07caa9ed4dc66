package unnamed;

import java.util.Collections;
import java.util.List;

public final class Results {
	/** A success reply: a one-entry list of the value. */
	public static List of(Object value) {
		return Collections.singletonList(value);
	}
}
