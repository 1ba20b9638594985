/*
 * Chat command that sets or clears the block on one player's chat, chosen through a player-id
 * argument, and then tells the sender what changed.
 */
package unnamed;

/**
 * Hides the chat of a player from this player.
 */
public class IgnoreCommand extends Command3
{
    private AltitudeGame game;
    private PlayerIdArgument target;
    private boolean ignore;

    public IgnoreCommand(AltitudeGame game)
    {
        // The public form always blocks; the protected constructor lets a subclass pass false
        // under its own command name to unblock instead.
        this("ignore", game, true);
    }

    protected IgnoreCommand(String name, AltitudeGame game, boolean ignore)
    {
        super(name);
        this.game = game;
        this.ignore = ignore;
        target = new PlayerIdArgument(game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        PlayerSlot slot = (PlayerSlot) target.getValue();
        // The block is keyed on the target's getVaporId(), not on the slot.
        game.getGameState().getSession().getChat().setBlocked(slot.getProfile().getUser().getVaporId(), ignore);
        sender.setLabel(sender.getPrimaryColorName() + "Player " + slot.getProfile().getUser().getNickName() + (ignore ? " ignored." : " no longer ignored."));
    }
}
