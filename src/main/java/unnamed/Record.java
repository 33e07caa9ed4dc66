/*
 * Holds mutable fields: an owner, x and y coordinates, and a label.
 */
package unnamed;

public final class Record {
	public Owner owner;
	public float x;
	public float y;
	public String label;
}
