/*
 * Carries one Holder in a final field set at construction.
 */
package unnamed;

public final class Bridge {
	public final Holder holder;

	public Bridge(Holder holder) {
		this.holder = holder;
	}
}
