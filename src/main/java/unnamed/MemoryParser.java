/*
 * Reads a shared graphics memory size in megabytes from a matched line and stores it in
 * HardwareInfo.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MemoryParser extends PatternHandler {
  public MemoryParser(Pattern... patterns) {
    super(patterns);
  }

  /**
   * Captures only the whole part before MB, in any letter case: 256.0 MB gives 256, and 1.5mb
   * gives 1.
   */
  private static final Pattern p = Pattern.compile("(\\d+)\\.?\\d*\\s*MB", Pattern.CASE_INSENSITIVE);
  
  @Override
  protected final void handleMatch(String line, HardwareInfo info) {
    // Stays -1 when no size is found, and -1 is then stored.
    int mem = -1;
    Matcher m = p.matcher(line);
    if (m.find())
      mem = Integer.parseInt(m.group(1));
    
    info.setGraphicsCardMemoryMBShared(mem);
  }
}
