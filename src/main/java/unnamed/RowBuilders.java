/*
 * Supplies new, empty RowBuilder instances through a static factory.
 */
package unnamed;

public final class RowBuilders {
	public static RowBuilder create() {
		return new RowBuilder();
	}
}
