/*
 * Declares the single method through which an answer is delivered.
 */
package unnamed;

/** Takes the answer to a message sent to the Dart side. */
public interface Reply {
	void onReply(Object reply);
}
