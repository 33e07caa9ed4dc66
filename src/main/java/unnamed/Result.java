/*
 * Declares the success, error and not-implemented answers for a call.
 */
package unnamed;

/** The answer to one method call; exactly one of its methods is called. */
public interface Result {
	void success(Object value);

	void error(String code, String message, Object details);

	void notImplemented();
}
