/*
 * Declares a sender that takes one Response at a time.
 */
package unnamed;

public interface ReplySender {
	void send(Response response);
}
