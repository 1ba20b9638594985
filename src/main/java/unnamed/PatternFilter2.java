/*
 * Handler that extracts a vendor name from each matched text and stores it as the graphics card
 * manufacturer.
 */
package unnamed;

import java.util.regex.Pattern;

class PatternFilter2 extends PatternHandler {

    public PatternFilter2(Pattern p) {
        super(p);
    }

    protected void handleMatch(String match, HardwareInfo h) {
        final String maker = HardwareInfo.extractVendor(match);
        h.setGraphicsCardManufacturer(maker);
    }

}
