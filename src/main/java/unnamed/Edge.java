package unnamed;

/**
 * Represents a specific side, or edge, on a rectangle.
 */
public enum Edge {
    /**
     * values() and ordinal() follow this declaration order.
     */
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
