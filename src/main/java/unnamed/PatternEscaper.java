package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the vendor found in the matched text as the sound card manufacturer.
 */
class PatternEscaper extends PatternHandler
{
    public PatternEscaper(Pattern pattern)
    {
        super(pattern);
    }

    public PatternEscaper(Pattern[] patterns, int[] groups)
    {
        super(patterns, groups);
    }

    @Override
    protected void handleMatch(String text, HardwareInfo info)
    {
        info.setSoundCardManufacturer(HardwareInfo.extractVendor(text));
    }
}
