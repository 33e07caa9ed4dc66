/*
 * Declares the entry point through which Dart method calls are handled.
 */
package unnamed;

/** Handles a method call from the Dart side; the engine hands in the result. */
public interface Dispatcher {
	void onMethodCall(MethodCall call, Result result);
}
