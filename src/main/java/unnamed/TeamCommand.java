/*
 * Chat command that puts the calling player's session on a chosen team of the current scene. Its
 * one parameter offers the scene's teams, labelled by name, and the action hands the choice to the
 * server's player handler, then replies to the sender.
 */
package unnamed;

/**
 * Moves the caller to the named team of the current game.
 */
public class TeamCommand extends ServerCommand
{
    private ChoiceParameter team;

    public TeamCommand(AltitudeGame game)
    {
        super("team", game);
        // The options are rebuilt from the scene each time they are asked for, so they follow
        // scene changes.
        team = new ChoiceParameter("Team", "The team to join", null, null)
        {
            protected LabeledValue[] getOptions()
            {
                // With no current scene the list is empty and no team can be chosen; each element
                // must be a Team, as toLabel casts it.
                java.util.List teams = game.getCurrentScene() == null ? new java.util.ArrayList() : game.getCurrentScene().getTypes();
                LabeledValue[] options = new LabeledValue[teams.size()];
                for (int i = 0; i < options.length; i++)
                {
                    options[i] = new LabeledValue(teams.get(i), null);
                }
                return options;
            }

            protected String toLabel(Object obj)
            {
                return ((Team) obj).getName();
            }
        };
        setParameters(new ChatCommand[] { team });
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        // Without a session there is no player to move, so the command does nothing.
        if (session == null)
        {
            return;
        }
        Team choice = (Team) team.getValue();
        server.getPlayerHandler().setTeam(session, choice);
        // The reply starts with the sender's primary colour name, as other replies do.
        sender.setLabel(sender.getPrimaryColorName() + "You joined " + choice.getName() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Switches you to the given team";
    }
}
