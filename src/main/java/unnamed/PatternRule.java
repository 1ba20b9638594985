/*
 * Pattern handler whose match handling stores the string it is given as the sound card name of the
 * HardwareInfo.
 */
package unnamed;

import java.util.regex.Pattern;

class PatternRule extends PatternHandler
{
  /**
   * Creates a new PatternRule instance.
   */
  public PatternRule( Pattern pattern )
  {
    super( pattern );
  }


  @Override
  protected final void handleMatch( String soundCardName, HardwareInfo configState )
  {
    configState.setSoundCardName( soundCardName );
  }
}
