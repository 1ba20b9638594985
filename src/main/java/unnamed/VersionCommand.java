/*
 * A console command named version that answers the sender with the installed game's version,
 * prefixed by the sender's primary colour name. getState gives the same version as bare text.
 */
package unnamed;

/**
 * Tells the version of the installed game.
 */
public class VersionCommand extends Command3
{
    private AltitudeGame game;

    public VersionCommand(AltitudeGame game)
    {
        super("version");
        this.game = game;
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        sender.setLabel(sender.getPrimaryColorName() + "Altitude version " + game.getLocalVersion());
    }

    @Override
    public String getState()
    {
        return game.getLocalVersion().toString();
    }

    @Override
    public String getDescription()
    {
        return "Shows the game version";
    }
}
