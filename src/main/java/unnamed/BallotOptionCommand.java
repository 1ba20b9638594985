package unnamed;

/**
 * The ballot of a vote: 1 for Yes, 2 for No.
 */
class BallotOptionCommand extends ChoiceParameter
{
    public BallotOptionCommand(AltitudeGame game)
    {
        super("Option", "The option to vote for", new Object[] { Integer.valueOf(1), Integer.valueOf(2) },
                new String[] { "Yes", "No" });
    }

    @Override
    public String getUsage()
    {
        return "Use 1 to vote Yes or 2 to vote No.";
    }
}
