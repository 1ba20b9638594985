package unnamed;

import java.util.regex.Pattern;

/**
 * Always reports Apple Computer Inc. as the system manufacturer.
 */
class AppleComputerHandler extends PatternRuleHandler {

    AppleComputerHandler(Pattern pattern) {
        super(pattern);
    }

    @Override
    public boolean match(String text, HardwareInfo info) {
        // Text and pattern are ignored, so this handler accepts every input.
        info.setSystemManufacturer("Apple Computer Inc.");
        return true;
    }
}
