/*
 * Keeps a mutable map from long keys to Output values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Registry {
	public final Map<Long, Output> lookup = new HashMap<>();
}
