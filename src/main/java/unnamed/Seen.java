/*
 * Keeps a mutable set of address strings; add reports whether each one is new.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The video addresses a resolvePage request has already taken, so each is listed once. */
public final class Seen {
	public final Set<String> urls = new HashSet<>();
}
