/*
 * A "status" server command that replies to the caller with one line built from the server's
 * config, its map name and its current player list.
 */
package unnamed;

/**
 * Tells the caller the server's state: name, map, and player count.
 */
public class StatusCommand extends ServerCommand
{
    public StatusCommand(AltitudeGame game)
    {
        super("status", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        // Example: a server named Alpha on map arena with 5 of 14 players gives "Alpha: map arena,
        // 5/14 players."
        sender.setLabel(sender.getPrimaryColorName() + server.getConfig().getServerName() + ": map " + server.getMapName() + ", "
                + server.getPlayerHandler().getPlayers().size() + "/" + server.getConfig().getMaxPlayers() + " players.");
    }

    @Override
    public String getDescription()
    {
        return "Shows the server status";
    }
}
