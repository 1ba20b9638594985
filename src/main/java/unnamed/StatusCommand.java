package unnamed;

/**
 * Tells the caller the server's state: name, map, and player count.
 */
public class StatusCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public StatusCommand(AltitudeGame game)
    {
        super("status", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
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
        sender.setLabel(sender.getPrimaryColorName() + server.getConfig().getServerName() + ": map " + server.getMapName() + ", "
                + server.getPlayerHandler().getPlayers().size() + "/" + server.getConfig().getMaxPlayers() + " players.");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Shows the server status";
    }
}
