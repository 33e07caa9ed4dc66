/*
 * Declares a release call that takes a long identifier and a callback.
 */
package unnamed;

public interface Service {
	void release(long identifier, ReleaseCallback callback);
}
