/*
 * Registers a single map-choice parameter under the name changeMap; running it tells the game's
 * server to switch to the chosen map and reports the change on the sender, and its state is the
 * server's current map name.
 */
package unnamed;

/**
 * Switches the server to another map of its map list (admin command; also a vote).
 */
public class ChangeMapCommand extends ServerCommand
{
    private MapChoiceOption map;

    public ChangeMapCommand(AltitudeGame game)
    {
        super("changeMap", game);
        map = new MapChoiceOption(game);
        setParameters(new ChatCommand[] { map });
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        // The parameter keeps the value it accepted when it checked the typed text.
        String name = (String) map.getValue();
        server.changeMap(name);
        sender.setLabel(sender.getPrimaryColorName() + "Changing map to " + name + ".");
    }

    @Override
    public String getState()
    {
        // Null when the game has no server.
        return game.getGameConfig().getServer() == null ? null : game.getGameConfig().getServer().getMapName();
    }

    @Override
    public String getDescription()
    {
        return "Changes the map";
    }
}
