package unnamed;

/**
 * Sets the kill goal of free-for-all, 0 for none; it applies from the next map (admin command; also a vote).
 */
public class ScoreLimitCommand extends ServerCommand
{
    private RangedIntParameter score = new RangedIntParameter("score", "kills that win a free-for-all round, 0 for none", 0, 1000);

    public ScoreLimitCommand(AltitudeGame game)
    {
        super("scoreLimit", game);
        setParameters(new ChatCommand[] { score });
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        server.getConfig().getFfaConfig().setKillGoal(score.getValue());
        sender.setLabel(sender.getPrimaryColorName() + "Score limit set to " + score.getValue() + " from the next map.");
    }

    @Override
    public String getDescription()
    {
        return "Sets the score limit";
    }
}
