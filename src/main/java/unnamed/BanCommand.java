package unnamed;

/**
 * Bans a player off the server (admin command; also a vote).
 */
public class BanCommand extends PermissionCommand
{
    private PlayerIdArgument target;
    private ColorLabel sender;
    private ClientSession session;

    public BanCommand(AltitudeGame game)
    {
        super("ban", game);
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
        server.getPlayerHandler().ban(victim, "You were banned from the server.");
        sender.setLabel(sender.getPrimaryColorName() + "Banned " + slot.getDisplayName() + ".");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Bans the given player";
    }
}
