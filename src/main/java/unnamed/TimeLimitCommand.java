package unnamed;

/**
 * Sets the time limit of a map in minutes, 0 for none; it applies from the next map (admin command; also a vote).
 */
public class TimeLimitCommand extends ServerCommand
{
    private RangedIntParameter minutes = new RangedIntParameter("minutes", "time limit of a map in minutes, 0 for none", 0, 1000);

    public TimeLimitCommand(AltitudeGame game)
    {
        super("timeLimit", game);
        setParameters(new ChatCommand[] { minutes });
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        int seconds = minutes.getValue() == 0 ? -1 : minutes.getValue() * 60;
        // free-for-all's own limit, the one its HUD clock counts down and its round ends at
        server.getConfig().getFfaConfig().setTimeLimit(minutes.getValue() * 60);
        server.getConfig().getBaseDestroyConfig().setSelection(seconds);
        sender.setLabel(sender.getPrimaryColorName() + "Time limit set to " + (seconds < 0 ? "none" : minutes.getValue() + " minutes") + " from the next map.");
    }

    @Override
    public String getDescription()
    {
        return "Sets the time limit of a map, in minutes";
    }
}
