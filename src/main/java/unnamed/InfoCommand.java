/*
 * Chat command that answers its sender with one line built from the server and its config: name,
 * version, an optional LAN tag, the player limit and the map rotation list.
 */
package unnamed;

/**
 * Tells the caller about the server: name, version, size and map rotation.
 */
public class InfoCommand extends ServerCommand
{
    public InfoCommand(AltitudeGame game)
    {
        super("info", game);
        // The two calls run in this order, and the access that remains depends on how
        // replacePermission in ServerCommand handles each one.
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        ServerConfig config = server.getConfig();
        // Example: a LAN server named Test with 14 slots gives "Test (version …), LAN, up to 14
        // players, maps …".
        sender.setLabel(sender.getPrimaryColorName() + config.getServerName() + " (version " + server.getVersion() + ")"
                + (config.isLanServer() ? ", LAN" : "") + ", up to " + config.getMaxPlayers()
                + " players, maps " + config.getMapRotationList() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Shows server information";
    }
}
