package unnamed;

/**
 * Deals the players out to the teams anew, at random (admin command; also a vote).
 */
public class ShuffleTeamsCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public ShuffleTeamsCommand(AltitudeGame game)
    {
        super("shuffleTeams", game);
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
        server.getPlayerHandler().shuffleTeams();
        sender.setLabel(sender.getPrimaryColorName() + "Teams shuffled.");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Shuffles the teams";
    }
}
