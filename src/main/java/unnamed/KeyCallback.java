/*
 * Declares a callback that is told whether a key event was handled.
 */
package unnamed;

public interface KeyCallback {
	void onKeyHandled(boolean handled);
}
