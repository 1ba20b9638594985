package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the matched text as the processor name.
 */
class PatternStringMatcher extends PatternHandler
{
    public PatternStringMatcher(Pattern pattern)
    {
        super(pattern);
    }

    @Override
    protected void handleMatch(String processor, HardwareInfo info)
    {
        info.setProcessor(processor);
    }
}
