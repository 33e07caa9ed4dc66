/*
 * Declares a handler that takes a reply object and the originating call.
 */
package unnamed;

/** Handles a message whose answer goes back through the call. */
public interface MessageHandler {
	void disposeInstance(Object reply, MethodCall call);
}
