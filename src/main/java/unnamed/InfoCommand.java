package unnamed;

/**
 * Tells the caller about the server: name, version, size and map rotation.
 */
public class InfoCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public InfoCommand(AltitudeGame game)
    {
        super("info", game);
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
        ServerConfig config = server.getConfig();
        sender.setLabel(sender.getPrimaryColorName() + config.getServerName() + " (version " + server.getVersion() + ")"
                + (config.isLanServer() ? ", LAN" : "") + ", up to " + config.getMaxPlayers()
                + " players, maps " + config.getMapRotationList() + ".");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Shows server information";
    }
}
