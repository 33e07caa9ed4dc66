package unnamed;

/** Handles a message whose answer goes back through the call. */
public interface Handler2 {
	void disposeInstance(Object reply, MethodCall call);
}
