/*
 * Holds one immutable key and value, used to build maps with Maps.of.
 */
package unnamed;

public final class Pair {
	public final String key;
	public final Object value;

	public Pair(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
