/*
 * Clamps a long into the range [min, max]; for example, clamp(12, 0, 10) is 10.
 */
package unnamed;

public final class Longs {
	public static long clamp(long value, long min, long max) {
		return Math.max(min, Math.min(max, value));
	}
}
