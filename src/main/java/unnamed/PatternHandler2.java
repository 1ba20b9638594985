package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the text matched by a regular expression pattern as the
 * system model.
 */
class PatternHandler2 extends PatternHandler
{
    public PatternHandler2(Pattern pattern)
    {
        super(pattern);
    }

    @Override
    protected final void handleMatch(String s, HardwareInfo info)
    {
        // The matched text becomes the system model. The method is final, so subclasses override
        // match() instead.
        info.setSystemModel(s);
    }
}
