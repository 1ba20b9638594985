/*
 * Server command "ban" with one player argument. When run, it finds that player's connected
 * session, bans it with a fixed message, and sets the sender's label to a confirmation line.
 */
package unnamed;

/**
 * Bans a player off the server (admin command; also a vote).
 */
public class BanCommand extends ServerCommand
{
    private PlayerIdArgument target;

    public BanCommand(AltitudeGame game)
    {
        super("ban", game);
        target = new PlayerIdArgument(game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        PlayerSlot slot = (PlayerSlot) target.getValue();
        ClientSession victim = getConnectedSession(server, slot);
        // A slot with no connected session ends the command with neither a ban nor a confirmation.
        if (victim == null)
        {
            return;
        }
        server.getPlayerHandler().ban(victim, "You were banned from the server.");
        sender.setLabel(sender.getPrimaryColorName() + "Banned " + slot.getDisplayName() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Bans the given player";
    }
}
