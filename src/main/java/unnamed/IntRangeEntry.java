package unnamed;

/**
 * Represents a value when the value is in a range i.e. a low value and a high value.
 */
public class IntRangeEntry extends RangeEntry {

    /**
     * Constructor
     *
     * @param value The default value
     * @param name The name of the item
     * @param lowerlimit The lower limit for the range
     * @param upperlimit The upper limit for the range
     */
    public IntRangeEntry(int value, String name, int lowerlimit, int upperlimit) {
        // Value, name and both limits are passed unchanged to RangeEntry, which holds them.
        super(value, name, lowerlimit, upperlimit);
    }

}
