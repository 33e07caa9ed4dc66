/*
 * Declares a single callback that receives a result object to apply.
 */
package unnamed;

public interface Consumer {
	void applyResult(Object source);
}
