/*
 * Defines a final class with no content.
 */
package unnamed;

public final class Token {
}
