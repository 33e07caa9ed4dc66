/*
 * Holds a single text value that is fixed when the object is built.
 */
package unnamed;

public final class Config {
	public final String text;

	public Config(String text) {
		this.text = text;
	}
}
