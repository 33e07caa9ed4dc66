/*
 * Holds one reply value in a final field that is set at construction.
 */
package unnamed;

/** A reply handed to a ReplySender: an ErrorWrapper on failure, NullHolder.INSTANCE on success. */
public final class Response {
	public final Object value;

	public Response(Object value) {
		this.value = value;
	}
}
