/*
 * Holds the root Style of a frame in a final field.
 */
package unnamed;

public final class Frame {
	public final Style root;

	public Frame(Style root) {
		this.root = root;
	}
}
