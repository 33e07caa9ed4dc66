/*
 * Declares a callback that converts a native time value into a long.
 */
package unnamed;

public interface Listener {
	long scaleTimestamp(long nativeTime);
}
