/*
 * Matches every line unconditionally, recording -1 as dedicated graphics memory on the sink.
 */
package unnamed;

import java.util.regex.Pattern;

class MatchAnyMatcher extends MemoryUsageParser
{
   MatchAnyMatcher(Pattern... patterns)
   {
      super(patterns);
   }

   @Override
   public boolean match(String line, HardwareInfo sink)
   {
      sink.setGraphicsCardMemoryMBDedicated(-1);
      return true;
   }
}
