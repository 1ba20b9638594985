/*
 * Admin chat command with one player argument; it resolves that slot to a connected session, marks
 * the session muted in the server's player handler and confirms to the sender.
 */
package unnamed;

/**
 * Stops a player's chat reaching anyone on the server (admin command).
 */
public class MuteCommand extends ServerCommand
{
    private PlayerIdArgument target;

    public MuteCommand(AltitudeGame game)
    {
        super("mute", game);
        target = new FilteredPlayerList(this, game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        PlayerSlot slot = (PlayerSlot) target.getValue();
        ClientSession victim = getConnectedSession(server, slot);
        // No connected session for the slot: nothing is muted and no confirmation is set here.
        if (victim == null)
        {
            return;
        }
        server.getPlayerHandler().setMuted(victim, true);
        sender.setLabel(sender.getPrimaryColorName() + "Muted " + slot.getDisplayName() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Mutes the chat of the given player";
    }
}
