/*
 * Defines a final class without fields or methods.
 */
package unnamed;

public final class Table {
}
