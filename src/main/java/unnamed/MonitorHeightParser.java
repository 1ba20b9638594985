package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the matched number as the current monitor's height in pixels.
 */
class MonitorHeightParser extends PatternHandler
{
    public MonitorHeightParser()
    {
    }

    public MonitorHeightParser(Pattern pattern)
    {
        super(pattern);
    }

    /**
     * Throws NumberFormatException if the matched text is not a plain integer.
     */
    @Override
    protected void handleMatch(String value, HardwareInfo target)
    {
        target.setCurrentMonitorResolutionHeight(Integer.parseInt(value));
    }
}
