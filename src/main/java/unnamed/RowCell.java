/*
 * Holds one cell's start index, column source, column number, table and id, all of them final.
 */
package unnamed;

public final class RowCell {
	public final int startIndex;
	public final RowSource columns;
	public final int column;
	public final Table table;
	public final int id;

	public RowCell(int startIndex, RowSource columns, int column, Table table, int id) {
		this.startIndex = startIndex;
		this.columns = columns;
		this.column = column;
		this.table = table;
		this.id = id;
	}
}
