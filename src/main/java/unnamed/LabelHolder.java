package unnamed;

/**
 * Holds a single text value. It is null until setText is called, and setText stores null as given.
 */
public class LabelHolder {
    /** The codec for this class. */
    public static final ObjectCodec codec = new CACodec();

    //------------------------------------------------------------
    // Object Data
    //------------------------------------------------------------

    /** The short description. */
    private String text;

    //------------------------------------------------------------
    // Object Accessors
    //------------------------------------------------------------


    /** Returns the short description. */
    public String getText() {
        return text;
    }

    /** Sets the short description. */
    public void setText(String text) {
        this.text = text;
    }
}
