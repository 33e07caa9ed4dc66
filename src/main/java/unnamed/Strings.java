package unnamed;

public final class Strings {
	/** The parts' texts one after another, "null" for null. */
	public static String join(Object... parts) {
		StringBuilder text = new StringBuilder();
		for (Object part : parts) {
			text.append(part);
		}
		return text.toString();
	}
}
