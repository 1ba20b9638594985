/*
 * Builds one line per player from the server's player handler, giving id and display name, adds
 * the rounded mean ping when the player has a client session, and writes the whole text into the
 * sender's label.
 */
package unnamed;

/**
 * Lists the players with their ids, and the connected ones' pings.
 */
public class PlayersCommand extends ServerCommand
{
    public PlayersCommand(AltitudeGame game)
    {
        super("players", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        java.util.List players = server.getPlayerHandler().getPlayers();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < players.size(); i++)
        {
            PlayerSlot player = (PlayerSlot) players.get(i);
            // The session is looked up by player id; a player without one (null) gets no ping on
            // its line.
            ClientSession client = server.getPlayerHandler().getSessionByPlayerId(player.getPlayerId());
            text.append(sender.getPrimaryColorName()).append(player.getPlayerId()).append("  ")
                    .append(player.getDisplayName());
            if (client != null)
            {
                text.append("  ping ").append(Math.round(client.pingTimer.mean()));
            }
            // Every line, the last one included, ends with a newline.
            text.append("\n");
        }
        sender.setLabel(text.toString());
    }

    @Override
    public String getDescription()
    {
        return "Lists the players";
    }
}
