package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores the matched amount as the system memory in MB. Reads dxdiag's "2048MB RAM",
 * system_profiler's "4 GB" and lshw's "3953MiB" or "16GiB".
 */
class MemorySizeParser extends PatternHandler {
  public MemorySizeParser(Pattern pattern) {
    super(pattern);
  }

  private static final Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([KMGT])i?B",
      Pattern.CASE_INSENSITIVE);

  @Override
  protected void handleMatch(String line, HardwareInfo info) {
    // The value stays -1 when no amount is found. "1.5 GB" gives 1536.
    int mem = -1;
    Matcher m = p.matcher(line);
    if (m.find()) {
      double amount = Double.parseDouble(m.group(1));
      char unit = Character.toUpperCase(m.group(2).charAt(0));
      if (unit == 'K') {
        amount /= 1024;
      } else if (unit == 'G') {
        amount *= 1024;
      } else if (unit == 'T') {
        amount *= 1024 * 1024;
      }
      mem = (int) amount;
    }

    info.setSystemMemoryMegabytes(mem);
  }
}
