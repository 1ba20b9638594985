package unnamed;

/**
 * Plays the current map again from the start (admin command; also a vote).
 */
public class RestartCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public RestartCommand(AltitudeGame game)
    {
        super("restart", game);
    }

    @Override
    protected boolean runCommand(ColorLabel sender, UserInfo user, ClientSession session, String[] args)
    {
        this.sender = sender;
        this.session = session;
        return true;
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        server.restartMap();
        sender.setLabel(sender.getPrimaryColorName() + "Restarting map " + server.getMapName() + ".");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Restarts the current map";
    }
}
