/*
 * Chat command with a single message argument, sent as the local player through the world state;
 * the protected constructor lets a subclass pass its own name and teamOnly.
 */
package unnamed;

/**
 * Sends a chat message to everyone on the server.
 */
public class SayCommand extends Command3
{
    private AltitudeGame game;
    private MessageArgument message = new MessageArgument();
    private boolean teamOnly;

    public SayCommand(AltitudeGame game)
    {
        this("say", game, false);
    }

    protected SayCommand(String name, AltitudeGame game, boolean teamOnly)
    {
        super(name);
        this.game = game;
        this.teamOnly = teamOnly;
        setParameters(new ChatCommand[] { message });
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        // Without an active server the sender is told so and nothing is sent.
        if (!game.getWorldState().isActive())
        {
            sender.setLabel(sender.getSecondaryColorName() + "You must be connected to a server to chat.");
            return;
        }
        game.getWorldState().send(new StateSaveAction(game, game.getPlayerId(), teamOnly, message.getMessage()));
    }

    @Override
    public String getDescription()
    {
        return "Chat to everyone";
    }
}
