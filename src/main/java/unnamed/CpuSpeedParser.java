/*
 * Reads a clock speed from a text value and stores it in megahertz. For example, "2.4 GHz" becomes
 * 2400 and "800MHz" gives 800.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CpuSpeedParser extends PatternHandler {
  Pattern speedPattern = Pattern.compile("(\\d+\\.?\\d*)\\s*((m|g)hz)",
      Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  
  public CpuSpeedParser(Pattern speedPattern) {
    super(speedPattern);
  }
  
  @Override
  protected void handleMatch(String value, HardwareInfo info) {
    Matcher matcher = speedPattern.matcher(value);
    
    // Stays -1 when no speed is found, and -1 is still stored. The int casts drop fractions, so
    // "1.5 MHz" stores 1.
    int mhz = -1;
    if (matcher.find()) {
      double speed = Double.parseDouble(matcher.group(1));
      String units = matcher.group(2);
      
      if (units.equalsIgnoreCase("ghz")) {
        mhz = (int)(speed * 1000);
      } else if (units.equalsIgnoreCase("mhz")) {
        mhz = (int)speed;
      }
    }
    
    info.setProcessorMegaHertz(mhz);
  }
}
