package unnamed;

/**
 * Hides the chat of a player from this player.
 */
public class IgnoreCommand extends Command3
{
    private AltitudeGame game;
    private PlayerIdArgument target;

    public IgnoreCommand(AltitudeGame game)
    {
        super("ignore");
        this.game = game;
        target = new PlayerIdArgument(game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        PlayerSlot slot = (PlayerSlot) target.getValue();
        game.getGameState().getSession().getChat().setBlocked(slot.getProfile().getUser().getVaporId(), true);
        sender.setLabel(sender.getPrimaryColorName() + "Player " + slot.getProfile().getUser().getNickName() + " ignored.");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return null;
    }
}
