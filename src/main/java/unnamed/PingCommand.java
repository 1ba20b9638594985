package unnamed;

/**
 * Tells the caller its ping to the server in milliseconds.
 */
public class PingCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public PingCommand(AltitudeGame game)
    {
        super("ping", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected boolean runCommand(ColorLabel sender, UserInfo user, ClientSession session, String[] args)
    {
        this.sender = sender;
        this.session = session;
        return true;
    }

    @Override
    protected void performAction()
    {
        if (session == null)
        {
            return;
        }
        sender.setLabel(sender.getPrimaryColorName() + "Your ping is " + Math.round(session.pingTimer.mean()) + " ms.");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Shows your ping";
    }
}
