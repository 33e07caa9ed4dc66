/*
 * Defines a final class without any members.
 */
package unnamed;

public final class Style {
}
