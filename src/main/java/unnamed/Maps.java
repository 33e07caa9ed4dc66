/*
 * Builds ordered maps from pairs and sizes hash collections.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
	/** An insertion-ordered map of the pairs. */
	public static Map<String, Object> of(Pair... pairs) {
		// A repeated key keeps its first position but takes the last value.
		Map<String, Object> map = new LinkedHashMap<>();
		for (Pair pair : pairs) {
			map.put(pair.key, pair.value);
		}
		return map;
	}

	/** The initial capacity of a hash collection that holds n entries without growing. */
	public static int capacityFor(int n) {
		// A small n gets n+1; otherwise the result is n/0.75+1, so n=6 gives 9.
		return n < 3 ? n + 1 : (int) (n / 0.75F + 1.0F);
	}
}
