package unnamed;

/**
 * Plays the current map again from the start (admin command; also a vote).
 */
public class RestartCommand extends ServerCommand
{
    public RestartCommand(AltitudeGame game)
    {
        super("restart", game);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        server.restartMap();
        sender.setLabel(sender.getPrimaryColorName() + "Restarting map " + server.getMapName() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Restarts the current map";
    }
}
