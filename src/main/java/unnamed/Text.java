/*
 * Parses a long leniently: "12" gives 12, while "1.5", "" or null give null.
 */
package unnamed;

public final class Text {
	/** The whole number s holds, or null when it holds none. */
	public static Long parseLong(String s) {
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
