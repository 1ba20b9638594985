/*
 * Handler that ignores the line, sets the system model to Unknown and always reports a match.
 */
package unnamed;

import java.util.regex.Pattern;

class UnknownPatternMatcher extends PatternHandler2
{
    UnknownPatternMatcher(Pattern pattern)
    {
        super(pattern);
    }

    @Override
    public boolean match(String line, HardwareInfo info)
    {
        info.setSystemModel("Unknown");
        return true;
    }
}
