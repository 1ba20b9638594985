/*
 * Two layout directions: vertical and horizontal.
 */
package unnamed;

public enum Orientation {
    VERTICAL,
    HORIZONTAL;
}
