/*
 * Provides a shared singleton; the private constructor blocks any other instance.
 */
package unnamed;

/** The one empty success value. */
public final class NullHolder {
	public static final NullHolder INSTANCE = new NullHolder();

	private NullHolder() {
	}
}
