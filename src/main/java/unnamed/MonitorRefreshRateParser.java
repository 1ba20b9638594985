package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the matched number as the current monitor's refresh rate in Hz.
 */
class MonitorRefreshRateParser extends PatternHandler
{
    public MonitorRefreshRateParser()
    {
    }

    public MonitorRefreshRateParser(Pattern pattern)
    {
        super(pattern);
    }

    /**
     * Throws NumberFormatException if the matched text is not a plain integer.
     */
    @Override
    protected void handleMatch(String value, HardwareInfo target)
    {
        target.setCurrentMonitorRefreshRateHz(Integer.parseInt(value));
    }
}
