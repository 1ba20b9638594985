package unnamed;

/**
 * Maps an object to a key, for grouping and collecting.
 */
public interface NameFunction
{
    Object apply(Object value);
}
