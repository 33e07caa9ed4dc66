package unnamed;

/** The callback a release is made with; it keeps the bridge that asked. */
public final class Cb {
	public final Bridge bridge;

	public Cb(Bridge bridge) {
		this.bridge = bridge;
	}
}
