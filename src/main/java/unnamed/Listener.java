/*
 * Writes the game's options, passing the default settings, to the options file on each
 * onSettingsChanged call; a failed save is logged, not thrown.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * Saves the options file whenever the options change.
 */
class Listener
{
  private static final Logger log = Logger.getLogger(Listener.class);

  private final AltitudeGame game;

  Listener(AltitudeGame game)
  {
    this.game = game;
  }

  public void onSettingsChanged()
  {
    try
    {
      XmlUtil.save(AltitudeGame.optionsFile, game.getOptions(), SettingsBundle.defaults);
    }
    catch (Exception e)
    {
      log.error("Failed to save options");
      log.error(e, e);
    }
  }
}
