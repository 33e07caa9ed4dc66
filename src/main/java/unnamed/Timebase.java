/*
 * Holds two final longs: a numerator and a frame count.
 */
package unnamed;

public final class Timebase {
	public final long numerator;
	public final long frameCount;

	public Timebase(long numerator, long frameCount) {
		this.numerator = numerator;
		this.frameCount = frameCount;
	}
}
