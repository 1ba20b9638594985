package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores the matched amount as the graphics card's dedicated memory in MB.
 */
class MemoryUsageParser extends PatternHandler {
  public MemoryUsageParser(Pattern... patterns) {
    super(patterns);
  }

  /**
   * Only the whole part is captured, so "512.5 MB" gives 512.
   */
  private static final Pattern p = Pattern.compile("(\\d+)\\.?\\d*\\s*MB", Pattern.CASE_INSENSITIVE);

  @Override
  protected void handleMatch(String line, HardwareInfo info) {
    // The value stays -1 when no match is found.
    int mem = -1;
    Matcher m = p.matcher(line);
    if (m.find())
      mem = Integer.parseInt(m.group(1));

    info.setGraphicsCardMemoryMBDedicated(mem);
  }
}
