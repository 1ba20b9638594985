package unnamed;

/**
 * Sends a chat message to your team on the server.
 */
public class TeamSayCommand extends SayCommand
{
    public TeamSayCommand(AltitudeGame game)
    {
        super("teamSay", game, true);
    }

    @Override
    public String getDescription()
    {
        return "Chat to your team";
    }
}
