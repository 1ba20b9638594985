/*
 * The kick chat command: its one player argument names a slot, whose connected session is
 * disconnected with a kick message before the sender's label reports it.
 */
package unnamed;

/**
 * Kicks a player off the server (admin command; also a vote).
 */
public class KickCommand extends ServerCommand
{
    private PlayerIdArgument target;

    public KickCommand(AltitudeGame game)
    {
        super("kick", game);
        target = new PlayerIdArgument(game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        PlayerSlot slot = (PlayerSlot) target.getValue();
        ClientSession victim = getConnectedSession(server, slot);
        // A slot with no connected session ends the command quietly, with no disconnect and no
        // result label.
        if (victim == null)
        {
            return;
        }
        server.getPlayerHandler().disconnect(victim, "You were kicked from the server.");
        sender.setLabel(sender.getPrimaryColorName() + "Kicked " + slot.getDisplayName() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Kicks the given player";
    }
}
