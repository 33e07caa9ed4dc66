/*
 * Compares download entries or id strings, depending on kind, for sorting.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Kind 0 orders download entries by "id", newest (largest) first; kind 1 orders id strings by value. */
public final class Order implements Comparator<Object> {
	public final int kind;

	public Order(int kind) {
		this.kind = kind;
	}

	@Override
	public int compare(Object a, Object b) {
		if (kind == 0) {
			// The arguments are swapped to give descending order, so entries with ids 0 and 1 sort
			// as 1, 0.
			return Long.compare(((Number) ((Map) b).get("id")).longValue(), ((Number) ((Map) a).get("id")).longValue());
		}
		// The comparison is numeric, not textual, so "9" sorts before "10".
		return Long.compare(Long.parseLong((String) a), Long.parseLong((String) b));
	}
}
