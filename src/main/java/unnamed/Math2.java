package unnamed;

public final class Math2 {
	public static long clamp(long value, long min, long max) {
		return Math.max(min, Math.min(max, value));
	}
}
