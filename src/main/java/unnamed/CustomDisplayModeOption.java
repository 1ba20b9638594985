/*
 * Command named testCustomDisplayMode that switches the game to a display mode of the given width
 * and height, each bounded to 100-10000 by its parameter. Vsync is always forced off. Its
 * description gives the desktop mode for a local instance, and otherwise a fixed default mode. Its
 * state reports the current mode the same way, as "width height".
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.DisplayMode;

public class CustomDisplayModeOption extends Command3
{
    private static final Logger logger = Logger.getLogger(CustomDisplayModeOption.class);
    
    private AltitudeGame game;
    
    private RangedIntParameter widthOption = new RangedIntParameter(
            "width", "target display width", 100, 10000
        );
    private RangedIntParameter heightOption = new RangedIntParameter(
            "height", "target display height", 100, 10000
        );
    
    public CustomDisplayModeOption(AltitudeGame game)
    {
        super("testCustomDisplayMode");
        this.game = game;
        setParameters(widthOption, heightOption);
    }
    
    @Override
    public String getDescription()
    {
        // A null game also falls back to the default mode, so the description can be built without
        // a game.
        DisplayMode defaultMode = game != null && game.isLocalInstance() ?
                DisplayController.desktopDisplayMode :
                ResolutionOption.DEFAULT_MODE;
        
        return defaultMode.getWidth() + " " + defaultMode.getHeight();
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        int targetWidth = widthOption.getValue();
        int targetHeight = heightOption.getValue();
        
        RenderSettings settings = game.getOptions().getAudio();
        // Vsync is cleared on the settings object before it is read back two lines later, so the
        // new mode is always requested with vsync off.
        settings.setVsync(false);
        try
        {
            game.changeDisplayMode(new DisplayMode(
                    targetWidth, targetHeight
                ),
                settings.isVsync(), settings.isSmooth(),
                settings.getTextureFilter()
            );
        }
        catch (Exception ex)
        {
            // A failed switch is reported through the sender's label and logged in full. The
            // exception does not propagate.
            sender.setLabel("changeDisplayMode failed");
            logger.error(ex, ex);
        }
    }

    @Override
    public String getState()
    {
        DisplayMode currentMode = game != null && game.isLocalInstance() ?
                game.getScreen().getCurrentMode() :
                ResolutionOption.DEFAULT_MODE;
        
        return currentMode.getWidth() + " " + currentMode.getHeight();
    }

}
