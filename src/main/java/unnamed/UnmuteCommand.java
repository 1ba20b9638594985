/*
 * Chat command unmutePlayer with one player argument. It clears the chat block on that player's
 * Vapor id and writes a confirmation, prefixed with the label's primary color name, into the
 * source label. getState and getDescription both return null.
 */
package unnamed;

public class UnmuteCommand extends Command3
{
    private AltitudeGame owner;
    private PlayerIdArgument target;

    public UnmuteCommand(AltitudeGame game)
    {
        super("unmutePlayer");
        this.owner = game;
        this.target = new FilteredTargets(this, game);
        setParameters(new ChatCommand[] { target });
    }

    @Override
    protected void run(ColorLabel sourceLabel, String... args)
    {
        PlayerSlot slot = (PlayerSlot)target.getValue();
        owner.getGameState().getSession().getChat().setBlocked(
                slot.getProfile().getUser().getVaporId(), false);
        sourceLabel.setLabel(sourceLabel.getPrimaryColorName()+
                "Player "+ slot.getProfile().getUser().getNickName() +" unmuted.");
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
