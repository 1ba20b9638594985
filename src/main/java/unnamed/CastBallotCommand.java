/*
 * Chat command "castBallot", open to anonymous users, that records a vote in two steps. runCommand
 * refuses when no vote is running or the caller has already voted. Otherwise it stashes the
 * sender, ballot, option and arguments in fields and returns true. performAction then casts the
 * vote with the first argument as the choice and reports the resulting message to the sender.
 */
package unnamed;

public class CastBallotCommand extends PermissionCommand
{
    private UserInfo ballot;
    private String[] args;
    private ColorLabel sender;
    private ClientSession option;

    public CastBallotCommand(final AltitudeGame game)
    {
        super("castBallot", game);

        setParameters(new ChatCommand[]{new BallotOptionCommand(game)});
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        // args[0] must parse as an integer, or Integer.parseInt throws NumberFormatException
        // before anything is reported.
        final String message = game.getInputHandler().castVote(option, ballot, Integer.parseInt(args[0]));
        sender.setLabel(sender.getPrimaryColorName() + message);

        // The stashed ballot, arguments and sender are dropped once the vote has been cast.
        ballot = null;
        this.args = null;
        this.sender = null;
    }

    @Override
    protected void run(final ColorLabel sender, final String... args)
    {
        super.run(sender, args);
    }

    @Override
    protected boolean runCommand(final ColorLabel sender, final UserInfo ballot, final ClientSession option, final String[] args)
    {
        final VoteCommandRegistry vh = game.getInputHandler();
        if(!vh.isVoteInProgress())
        {
            sender.setLabel(sender.getSecondaryColorName() + "You cannot cast a vote, there is no vote in progress.");
            return false;
        }
        else if(vh.hasVoted(ballot))
        {
            sender.setLabel(sender.getSecondaryColorName() + "You have already voted.");
            return false;
        }
        else
        {
            this.option = option;
            this.ballot = ballot;
            this.args = args;
            this.sender = sender;
            return true;
        }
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
