/*
 * Turns a glob into a regular expression string. Runs of plain characters are quoted with
 * Pattern.quote, and each * becomes .* and each ? becomes a dot between them.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Glob patterns: * matches any run of characters, ? any one character, everything else itself.
 */
public class GlobUtil
{
    public static String toRegex(String glob)
    {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < glob.length(); i++)
        {
            char c = glob.charAt(i);
            if (c == '*' || c == '?')
            {
                // The pending literal is flushed before the wildcard to keep the order. For
                // example, "a*b?" yields \Qa\E.*\Qb\E.
                if (literal.length() > 0)
                {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(c == '*' ? ".*" : ".");
            }
            else
                literal.append(c);
        }
        // A trailing run after the last wildcard is still pending here.
        if (literal.length() > 0)
            regex.append(Pattern.quote(literal.toString()));
        return regex.toString();
    }
}
