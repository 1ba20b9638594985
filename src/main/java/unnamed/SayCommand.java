package unnamed;

/**
 * Sends a chat message to everyone on the server.
 */
public class SayCommand extends Command3
{
    private AltitudeGame game;
    private MessageArgument message = new MessageArgument();

    public SayCommand(AltitudeGame game)
    {
        super("say");
        this.game = game;
        setParameters(new ChatCommand[] { message });
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        if (!game.getWorldState().isActive())
        {
            sender.setLabel(sender.getSecondaryColorName() + "You must be connected to a server to chat.");
            return;
        }
        game.getWorldState().send(new StateSaveAction(game, game.getPlayerId(), false, message.getMessage()));
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Chat to everyone";
    }
}
