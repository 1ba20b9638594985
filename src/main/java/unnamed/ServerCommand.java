package unnamed;

/**
 * A server console command that answers its caller: runCommand records the caller's reply label and
 * session, which performAction then uses.
 */
public abstract class ServerCommand extends PermissionCommand
{
    protected ColorLabel sender;
    protected ClientSession session;

    public ServerCommand(String literal, AltitudeGame game)
    {
        super(literal, game);
    }

    @Override
    protected boolean runCommand(ColorLabel sender, UserInfo user, ClientSession session, String[] args)
    {
        this.sender = sender;
        this.session = session;
        return true;
    }

    /**
     * The session of the given player; null, with the caller told so, when the player is not connected.
     */
    protected ClientSession getConnectedSession(GameServer2 server, PlayerSlot slot)
    {
        ClientSession victim = server.getPlayerHandler().getSessionByPlayerId(slot.getPlayerId());
        if (victim == null)
        {
            sender.setLabel(sender.getSecondaryColorName() + "Player " + slot.getDisplayName() + " is not connected.");
        }
        return victim;
    }
}
