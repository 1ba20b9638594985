/*
 * For each matched rule string, stores the vendor extracted from it as the system manufacturer.
 */
package unnamed;

import java.util.regex.Pattern;

class PatternRuleHandler extends PatternHandler
{
	public PatternRuleHandler(Pattern pattern)
	{
		super(pattern);
	}

	@Override
	protected void handleMatch(String rule, HardwareInfo info)
	{
		info.setSystemManufacturer(HardwareInfo.extractVendor(rule));
	}
}
