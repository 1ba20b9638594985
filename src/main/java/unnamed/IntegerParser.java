package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the matched number as the current monitor's width in pixels.
 */
class IntegerParser extends PatternHandler
{
    public IntegerParser()
    {
    }

    public IntegerParser(Pattern pattern)
    {
        super(pattern);
    }

    /**
     * Throws NumberFormatException if the matched text is not a plain integer.
     */
    @Override
    protected void handleMatch(String value, HardwareInfo target)
    {
        target.setCurrentMonitorResolutionWidth(Integer.parseInt(value));
    }
}
