/*
 * Declares write callbacks for styles, rows, items, blocks and lists.
 */
package unnamed;

import java.util.List;

public interface Printer {
	void write(Style style);

	void writeRow(Tag tag);

	void writeItem(Frame frame);

	void writeBlock(Token token);

	void writeList(List list);
}
