/*
 * Holds a single final count value.
 */
package unnamed;

public final class RowSource {
	public final int count;

	public RowSource(int count) {
		this.count = count;
	}
}
