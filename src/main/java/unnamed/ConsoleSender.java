package unnamed;

/**
 * Where a console command run for a remote player writes its output: each line goes back to that
 * player as a chat command message carrying the original command.
 */
class ConsoleSender extends ColorLabel {
	final ConsoleCommand owner;
	private final ClientSession session;

	ConsoleSender(ConsoleCommand owner, ClientSession session) {
		this.owner = owner;
		this.session = session;
	}

	public void setLabel(String text) {
		ChatCommand2 reply = new ChatCommand2(owner.getGame2());
		reply.setCommandName(owner.command);
		reply.setCommandArgs(text);
		session.send(reply);
	}
}
