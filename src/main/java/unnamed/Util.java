package unnamed;

import java.util.Map;
import java.util.Objects;

public final class Util {
	/** Null-safe equality. */
	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static void put(long id, Output output, Map<Long, Output> lookup) {
		lookup.put(id, output);
	}
}
