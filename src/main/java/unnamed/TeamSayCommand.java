package unnamed;

/**
 * Sends a chat message to your team on the server.
 */
public class TeamSayCommand extends Command3
{
    private AltitudeGame game;
    private MessageArgument message = new MessageArgument();

    public TeamSayCommand(AltitudeGame game)
    {
        super("teamSay");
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
        game.getWorldState().send(new StateSaveAction(game, game.getPlayerId(), true, message.getMessage()));
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Chat to your team";
    }
}
