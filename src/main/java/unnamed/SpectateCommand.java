package unnamed;

/**
 * Moves the caller to the spectators.
 */
public class SpectateCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public SpectateCommand(AltitudeGame game)
    {
        super("spectate", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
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
        if (session == null)
        {
            return;
        }
        server.getPlayerHandler().setTeam(session, Team.SPECTATOR);
        sender.setLabel(sender.getPrimaryColorName() + "You are now spectating.");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Switches you to spectator";
    }
}
