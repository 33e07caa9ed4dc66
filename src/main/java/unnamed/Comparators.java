package unnamed;

import java.util.Comparator;

public final class Comparators {
	public static final Comparator KEY = Comparator.naturalOrder();
}
