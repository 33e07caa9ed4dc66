/*
 * Holds a single long id that is fixed at construction.
 */
package unnamed;

public final class Metadata {
	public final long id;

	public Metadata(long id) {
		this.id = id;
	}
}
