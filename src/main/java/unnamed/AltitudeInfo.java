/*
 * Builds a plain-text diagnostic report holding the game's local version and its options
 * serialized as XML.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class AltitudeInfo implements AppInfoProvider
{
   private static final Logger LOGGER = Logger.getLogger(AltitudeInfo.class);

   private AltitudeGame game;

   public AltitudeInfo(AltitudeGame game)
   {
      this.game = game;
   }

   @Override
   public String describe()
   {
      StringBuilder text = new StringBuilder();

      text.append("Altitude Info:\n");

      text.append("Version: " + game.getLocalVersion() + "\n");

      // Any exception while reading or saving the options is caught and its stack trace appended,
      // so describe still returns a partial report instead of throwing.
      try
      {
         SettingsBundle opts = game.getOptions();

         if (opts == null)
         {
            text.append("Options are null!\n");
         }
         else
         {
            text.append("Options:\n");
            ByteArrayOutputStream optionsData = new ByteArrayOutputStream();

            // Options are written into memory against SettingsBundle.defaults, then decoded as
            // ISO-8859-1, which maps each byte to one character.
            XmlUtil.save(optionsData, opts, SettingsBundle.defaults);
            byte[] dataArray = optionsData.toByteArray();

            text.append(new String(dataArray, "ISO-8859-1"));
            text.append("\n");
         }
      }
      catch (Exception ex)
      {
         text.append("Exception gathering info:\n");
         text.append(DebugUtil.stackTraceToString(ex));
      }
      return text.toString();
   }

   private static final Pattern OPTIONS_PATTERN = Pattern.compile("Options:\\s+(.*?</AltitudeOptions>)", Pattern.DOTALL|Pattern.MULTILINE);

}
