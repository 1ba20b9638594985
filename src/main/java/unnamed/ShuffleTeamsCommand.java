package unnamed;

/**
 * Deals the players out to the teams anew, at random (admin command; also a vote).
 */
public class ShuffleTeamsCommand extends ServerCommand
{
    public ShuffleTeamsCommand(AltitudeGame game)
    {
        super("shuffleTeams", game);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        server.getPlayerHandler().shuffleTeams();
        sender.setLabel(sender.getPrimaryColorName() + "Teams shuffled.");
    }

    @Override
    public String getDescription()
    {
        return "Shuffles the teams";
    }
}
