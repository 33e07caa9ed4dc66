/*
 * Holds the list of cells that a RowBuilder produces.
 */
package unnamed;

import java.util.List;

/** The cells of a row, in the order they were added. */
public final class RowSet {
	public final List<RowCell> cells;

	public RowSet(List<RowCell> cells) {
		this.cells = cells;
	}
}
