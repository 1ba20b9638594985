package unnamed;

/**
 * Stops a player's chat reaching anyone on the server (admin command).
 */
public class MuteCommand extends PermissionCommand
{
    private PlayerIdArgument target;
    private ColorLabel sender;
    private ClientSession session;

    public MuteCommand(AltitudeGame game)
    {
        super("mute", game);
        target = new FilteredPlayerList(this, game);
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
        server.getPlayerHandler().setMuted(victim, true);
        sender.setLabel(sender.getPrimaryColorName() + "Muted " + slot.getDisplayName() + ".");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Mutes the chat of the given player";
    }
}
