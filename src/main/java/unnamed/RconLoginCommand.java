package unnamed;

public class RconLoginCommand extends CommandBase 
{
	private CommandSource source;
	private CommandSender sender;
	private PasswordArgument password = new PasswordArgument();

	public RconLoginCommand(Game2 game)
	{
		super("rconPassword", game);
		setParameters(new Argument[] { password });
		replacePermission(AccessLevel.ADMINISTRATOR);
		replacePermission(AccessLevel.ANONYMOUS);
	}

	/**
	 * Only records the caller. performAction reads these fields, so this must run before it on the
	 * same instance.
	 */
	@Override
	protected boolean runCommand(CommandSource source, CommandSender sender, ClientSession session, String[] args)
	{
		this.source = source;
		this.sender = sender;
		return true;
	}

	@Override
	protected void performAction()
	{
		// On a failed check, the method sends one message and returns before the success message.
		if (!game.getInputHandler().checkPassword(this.sender, this.password.getValue()))
		{
			this.source.sendMessage(this.source.getName() + "Invalid password.");
			return;
		}
		this.source.sendMessage(this.source.getPrefix() + "Rcon authentication successful.");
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
