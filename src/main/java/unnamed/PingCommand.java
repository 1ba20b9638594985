/*
 * Writes the caller's mean ping, rounded to whole milliseconds, into the sender's label.
 */
package unnamed;

/**
 * Tells the caller its ping to the server in milliseconds.
 */
public class PingCommand extends ServerCommand
{
    public PingCommand(AltitudeGame game)
    {
        super("ping", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        // Without a client session there are no ping samples, so nothing is written.
        if (session == null)
        {
            return;
        }
        sender.setLabel(sender.getPrimaryColorName() + "Your ping is " + Math.round(session.pingTimer.mean()) + " ms.");
    }

    @Override
    public String getDescription()
    {
        return "Shows your ping";
    }
}
