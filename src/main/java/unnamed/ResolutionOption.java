package unnamed;

import java.awt.Dimension;
import java.util.List;

import org.lwjgl.opengl.DisplayMode;

/**
 * Console command "optionsGraphicsResolution": switches to one of the display's resolutions,
 * given as "width x height". Only a game with a display offers any.
 */
public class ResolutionOption extends Command3
{
    /** The resolution a game without a display reports. */
    public static final DisplayMode DEFAULT_MODE = new DisplayMode(1024, 768);

    private AltitudeGame game;
    private DisplayModeComboBox resolution;

    public ResolutionOption(AltitudeGame game)
    {
        super("optionsGraphicsResolution");
        this.game = game;
        if (game != null && game.isLocalInstance())
        {
            List modes = DisplayController.listDisplayModes(game.getOptions().getAudio().getBitsPerPixel());
            resolution = new DisplayModeComboBox(this, "resolution", "screen resolution, width x height",
                    (DisplayMode[]) modes.toArray(new DisplayMode[modes.size()]), null);
            setParameters(new ChatCommand[] { resolution });
        }
    }

    /** For example "1024 x 768". */
    public String formatResolution(DisplayMode mode)
    {
        return mode.getWidth() + " x " + mode.getHeight();
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        if (resolution == null)
        {
            sender.setLabel(sender.getSecondaryColorName() + "This game has no display.");
            return;
        }
        DisplayMode mode = (DisplayMode) resolution.getValue();
        // The display listener changes the mode when the option changes.
        game.getOptions().getAudio().setResolution(new Dimension(mode.getWidth(), mode.getHeight()));
    }

    @Override
    public String getState()
    {
        DisplayMode mode = game != null && game.isLocalInstance() && game.getScreen() != null
                ? game.getScreen().getCurrentMode() : DEFAULT_MODE;
        return formatResolution(mode);
    }

    @Override
    public String getDescription()
    {
        return formatResolution(DEFAULT_MODE);
    }
}
