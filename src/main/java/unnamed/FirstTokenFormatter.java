/*
 * Sets the processor manufacturer from the matched text: the vendor that
 * HardwareInfo.extractVendor finds, or else the first token separated by whitespace.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FirstTokenFormatter extends PatternHandler {
   Pattern wordPattern = Pattern.compile("\\s*(\\S+)");

   public FirstTokenFormatter(Pattern pattern) {
      super(pattern);
   }

   @Override
   protected void handleMatch(String text, HardwareInfo sink) {
      String result = HardwareInfo.extractVendor(text);
      // An unchanged result means no vendor was found. " n/a x" then gives the token "n/a",
      // reported as "Unknown", while blank text keeps the text itself.
      if (result.equals(text)) {
         Matcher matcher = this.wordPattern.matcher(text);
         if (matcher.find()) {
            result = matcher.group(1);
         }

         if (result.equals("n/a")) {
            result = "Unknown";
         }
      }

      sink.setProcessorManufacturer(result);
   }
}
