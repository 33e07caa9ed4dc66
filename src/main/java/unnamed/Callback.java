/*
 * Declares a callback that builds a RowSet from an index, columns and ids.
 */
package unnamed;

public interface Callback {
	RowSet buildRows(int startIndex, RowSource columns, int[] ids);
}
