package unnamed;

/**
 * Text field with no/large buffer.
 */
public class LargeTextField extends RangeEntry
{
    /**
     * Creates a new field.
     * @param label 
     */
    public LargeTextField(String label)
    {
        // Passes an upper bound of 1000000 to the base field.
        super(-1, label, 0, 1000000);
    }
}
