/*
 * Holds one source Frame in a final field.
 */
package unnamed;

public final class Wrapper {
	public final Frame source;

	public Wrapper(Frame source) {
		this.source = source;
	}
}
