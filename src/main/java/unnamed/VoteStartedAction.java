package unnamed;

/**
 * Sent by the server to every player when a vote starts: the chat shows who called the vote, and
 * the vote dialog asks the question with its numbered options.
 */
public class VoteStartedAction extends AbstractScreen2
{
    private String question = "";
    private String announcement = "";
    private String[] options = new String[0];

    public VoteStartedAction(AltitudeGame game)
    {
        super(game);
    }

    public VoteStartedAction(AltitudeGame game, String question, String announcement, String[] options)
    {
        this(game);
        this.question = question;
        this.announcement = announcement;
        this.options = options;
    }

    @Override
    public void execute()
    {
        // Only a player's own game shows it.
        if (!getGame2().isLocalInstance())
        {
            return;
        }
        getGame2().getGameState().getToolbar().appendMessage(announcement, true);
        VoteDialog dialog = getGame2().getGameState().getVoteDialog();
        dialog.setQuestion("Vote to " + question + "?");
        dialog.setOptions(options);
        dialog.setSize(dialog.getPreferredSize());
        // At the left edge, halfway up the 768-high screen.
        dialog.setLocation(0, (768 - dialog.getPreferredSize().height) / 2);
        dialog.setVisible(true);
    }

    /**
     * Reads what handleRawPacket writes, in the same order.
     */
    public void handleMessage(BitInputStream in)
    {
        question = in.readLatin1String();
        announcement = in.readLatin1String();
        options = new String[in.readBits(8)];
        for (int i = 0; i < options.length; i++)
        {
            options[i] = in.readLatin1String();
        }
    }

    public void handleRawPacket(BitOutputStream out)
    {
        out.writeString(question);
        out.writeString(announcement);
        out.writeUnsignedBits(8, options.length);
        for (int i = 0; i < options.length; i++)
        {
            out.writeString(options[i]);
        }
    }
}
