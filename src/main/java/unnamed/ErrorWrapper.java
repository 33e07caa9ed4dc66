/*
 * Wraps one PigeonError so that it can travel as a reply value.
 */
package unnamed;

public final class ErrorWrapper {
	public final PigeonError error;

	public ErrorWrapper(PigeonError error) {
		this.error = error;
	}
}
