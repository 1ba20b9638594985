/*
 * Chat command that replies to the caller with its connection's nickname and player id; the
 * constructor replaces its permission twice, ending with the anonymous level.
 */
package unnamed;

/**
 * Tells the caller the name and player id the server knows it by.
 */
public class NameCommand extends ServerCommand
{
    public NameCommand(AltitudeGame game)
    {
        super("name", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        // Run without a session, the command sends no reply.
        if (session == null)
        {
            return;
        }
        sender.setLabel(sender.getPrimaryColorName() + "You are " + session.getConnection().getNickName() + ", player id " + session.getPlayerId() + ".");
    }

    @Override
    public String getDescription()
    {
        return "Shows your name and player id";
    }
}
