package unnamed;

/**
 * Shows the chat of an ignored player again.
 */
public class UnignoreCommand extends Command3
{
    private AltitudeGame game;
    private PlayerIdArgument target;

    public UnignoreCommand(AltitudeGame game)
    {
        super("unignore");
        this.game = game;
        target = new PlayerIdArgument(game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        PlayerSlot slot = (PlayerSlot) target.getValue();
        game.getGameState().getSession().getChat().setBlocked(slot.getProfile().getUser().getVaporId(), false);
        sender.setLabel(sender.getPrimaryColorName() + "Player " + slot.getProfile().getUser().getNickName() + " no longer ignored.");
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
