/*
 * Holds one final Bridge reference that is fixed at construction.
 */
package unnamed;

/** The callback a release is made with; it keeps the bridge that asked. */
public final class ReleaseCallback {
	public final Bridge bridge;

	public ReleaseCallback(Bridge bridge) {
		this.bridge = bridge;
	}
}
