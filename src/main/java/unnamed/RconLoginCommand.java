/*
 * Chat command "rconPassword" with a single password argument. runCommand only records the source
 * and sender and returns true; performAction then relies on those fields to ask the input handler
 * to authorize the sender with the password. The source label shows the result in the primary
 * colour on success and the secondary colour on failure.
 */
package unnamed;

public class RconLoginCommand extends PermissionCommand 
{
	private ColorLabel source;
	private UserInfo sender;
	private PasswordArgument password = new PasswordArgument();

	public RconLoginCommand(AltitudeGame game)
	{
		super("rconPassword", game);
		setParameters(new ChatCommand[] { password });
		replacePermission(AccessLevel.ADMINISTRATOR);
		replacePermission(AccessLevel.ANONYMOUS);
	}

	@Override
	protected boolean runCommand(ColorLabel source, UserInfo sender, ClientSession session, String[] args)
	{
		this.source = source;
		this.sender = sender;
		return true;
	}

	@Override
	protected void performAction()
	{
		if (!game.getInputHandler().authorize(this.sender, this.password.getValue()))
		{
			this.source.setLabel(this.source.getSecondaryColorName() + "Invalid password.");
			return;
		}
		this.source.setLabel(this.source.getPrimaryColorName() + "Rcon authentication successful.");
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
