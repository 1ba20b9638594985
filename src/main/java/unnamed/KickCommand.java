package unnamed;

/**
 * Kicks a player off the server (admin command; also a vote).
 */
public class KickCommand extends PermissionCommand
{
    private PlayerIdArgument target;
    private ColorLabel sender;
    private ClientSession session;

    public KickCommand(AltitudeGame game)
    {
        super("kick", game);
        target = new PlayerIdArgument(game);
        setParameters(new ChatCommand[] { target });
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
        PlayerSlot slot = (PlayerSlot) target.getValue();
        ClientSession victim = server.getPlayerHandler().getSessionByPlayerId(slot.getPlayerId());
        if (victim == null)
        {
            sender.setLabel(sender.getSecondaryColorName() + "Player " + slot.getDisplayName() + " is not connected.");
            return;
        }
        server.getPlayerHandler().disconnect(victim, "You were kicked from the server.");
        sender.setLabel(sender.getPrimaryColorName() + "Kicked " + slot.getDisplayName() + ".");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Kicks the given player";
    }
}
