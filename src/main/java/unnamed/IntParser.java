/*
 * Pattern handler that parses the matched text with Integer.parseInt and stores it as the current
 * monitor BPP.
 */
package unnamed;

import java.util.regex.Pattern;

class IntParser extends PatternHandler
{

   public IntParser()
   {
   }

   public IntParser(Pattern pattern)
   {
      super(pattern);
   }

   @Override
   protected void handleMatch(String values, HardwareInfo target)
   {
      target.setCurrentMonitorBPP(Integer.parseInt(values));
   }

}
