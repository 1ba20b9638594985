package unnamed;

import java.util.regex.Pattern;

/**
 * Matches Linux.
 */
class LinuxOsMatcher extends ParenthesisStripper
{
    /**
     * Creates a new matcher.
     * @param pattern    the pattern
     */
    LinuxOsMatcher(Pattern pattern)
    {
        super(pattern);
    }
    
    /**
     * @see ParenthesisStripper#match(String,
     * HardwareInfo)
     */
    @Override
    public boolean match(String os, HardwareInfo target)
    {
        // Always matches and sets the name to Linux; neither os nor the pattern is checked here.
        target.setOsName("Linux");
        return true;
    }
    
    
}
