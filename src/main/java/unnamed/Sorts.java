/*
 * Returns sorted or de-duplicated copies of collections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public final class Sorts {
	/** A new sorted list; the collection is left as it is. */
	public static List sort(Collection items, Comparator order) {
		// Copying first means this also works for unmodifiable input.
		List sorted = new ArrayList(items);
		sorted.sort(order);
		return sorted;
	}

	/** The same order with repeats dropped. */
	public static List unique(List items) {
		// The first occurrence wins, so [b, a, b] becomes [b, a].
		return new ArrayList(new LinkedHashSet(items));
	}
}
