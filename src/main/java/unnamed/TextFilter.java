package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masks every occurrence of one word, in any letter case, with asterisks of the same length.
 */
public class TextFilter
{
   private final Pattern pattern;

   public TextFilter(String word)
   {
      pattern = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
   }

   public String filter(String text)
   {
      Matcher matcher = pattern.matcher(text);
      if (!matcher.find())
      {
         return text;
      }
      StringBuilder sb = new StringBuilder(text);
      do
      {
         for (int i = matcher.start(); i < matcher.end(); i++)
         {
            sb.setCharAt(i, '*');
         }
      }
      while (matcher.find());
      return sb.toString();
   }
}
