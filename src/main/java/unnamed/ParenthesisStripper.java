/*
 * Pattern handler that sets the OS name from the matched text after removing every whitespace-led
 * parenthesized part.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParenthesisStripper extends PatternHandler
{
   /**
    * Matches whitespace followed by one parenthesized run with no closing parenthesis inside, so
    * "name (extra)" becomes "name".
    */
   Pattern p = Pattern.compile("\\s+\\([^\\)]+\\)", Pattern.DOTALL | Pattern.MULTILINE);

   public ParenthesisStripper(Pattern pattern)
   {
      super(pattern);
   }

   @Override
   protected final void handleMatch(String name, HardwareInfo target)
   {
      String newName = name;
      Matcher m = p.matcher(newName);

      if (m.find())
      {
         newName = m.replaceAll("");
      }
      target.setOsName(newName);
   }
}
