package unnamed;

/**
 * A named, editable property of something shown in the editor.
 */
public interface Named
{
    String getName();

    Object getValue();

    void setValue(Object value);
}
