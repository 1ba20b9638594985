/*
 * Tries the patterns against a text in order and hands the trimmed capture group of the first
 * match to the subclass. The return value reports whether any pattern matched. Each pattern uses
 * group 1 unless a parallel group array is given. Exceptions, such as a missing group, are logged
 * and reported as no match.
 */
package unnamed;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class PatternHandler {

    private static final Logger LOG = Logger.getLogger(PatternHandler.class);

    private Pattern[] patterns;
    private int[] groups;

    public PatternHandler(Pattern... somePatterns) {
        patterns = somePatterns;
        groups = new int[somePatterns.length];
        Arrays.fill(groups, 1);
    }

    /**
     * someGroups needs at least as many entries as somePatterns.
     */
    public PatternHandler(Pattern[] somePatterns, int[] someGroups) {
        patterns = somePatterns;
        groups = someGroups;
    }

    public boolean match(String text, HardwareInfo info) {
        try {
            for (int index = 0; index < (patterns).length; index++) {
                Pattern pattern = patterns[index];
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    handleMatch(matcher.group((groups)[index]).trim(), info);
                    return true;
                }
            }
        } catch (Exception exception) {
            LOG.error(exception, (exception));
        }
        return false;
    }

    protected abstract void handleMatch(String text, HardwareInfo info);
}
