/*
 * Removes every parenthesised part of the matched graphics card text, so "A (x) B" becomes "A  B".
 * It then records the vendor extracted from the result as the card manufacturer.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParenStrippingParser extends PatternFilter2 {

    ParenStrippingParser(Pattern pattern) {
        super(pattern);
    }

    Pattern parenPattern = Pattern.compile("\\([^\\)]+\\)");

    @Override
    protected final void handleMatch(String text, HardwareInfo info) {
        String cleaned = text;
        Matcher matcher = parenPattern.matcher(cleaned);
        if (matcher.find()) {
            cleaned = matcher.replaceAll("");
        }

        info.setGraphicsCardManufacturer(HardwareInfo.extractVendor(cleaned));
    }
}
