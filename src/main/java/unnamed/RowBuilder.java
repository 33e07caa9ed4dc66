/*
 * Collects cells in order and snapshots them into a RowSet.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RowBuilder {
	public final List<RowCell> cells = new ArrayList<>();

	public void add(RowCell cell) {
		cells.add(cell);
	}

	public RowSet build() {
		// Copies the list, so later adds leave sets that were already built unchanged.
		return new RowSet(new ArrayList<>(cells));
	}
}
