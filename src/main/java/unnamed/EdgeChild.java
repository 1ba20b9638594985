package unnamed;

/**
 * A text part that ends its line (a line break). CompositePart keeps the last one of a line.
 */
public interface EdgeChild {
}
