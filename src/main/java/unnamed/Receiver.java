/*
 * Declares a callback that receives an id and its Output.
 */
package unnamed;

public interface Receiver {
	void updateIndex(long id, Output output);
}
