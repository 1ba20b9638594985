package unnamed;

import java.util.regex.Pattern;

/**
 * Always reports an unknown system manufacturer.
 */
class UnknownCommandMatcher extends PatternRuleHandler
{
    UnknownCommandMatcher(Pattern pattern)
    {
        super(pattern);
    }

    @Override
    public boolean match(String text, HardwareInfo info)
    {
        // Text and pattern are ignored, so this handler accepts every input.
        info.setSystemManufacturer("Unknown");
        return true;
    }
}
