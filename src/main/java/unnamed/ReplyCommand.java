package unnamed;

public class ReplyCommand extends Command3 {
	private AltitudeGame game;

	public ReplyCommand(String literal, AltitudeGame game) {
		super(literal);
		this.game = game;
		setChildrenAllowed(true);
	}

	@Override
	public String getUsage(String[] arguments) {
		return "Reply to the last person to whisper you";
	}

	/**
	 * Returns "w " plus the escaped name of the last whisper's sender and a space. If there is no
	 * chat, whisper or sender, it returns just "w ".
	 */
	public String buildReplyPrefix() {
		String replyPrefix = "w ";
		if (game.getGameState().getSession() != null) {
			if (game.getGameState().getSession().getChat() != null
					&& game.getGameState().getSession().getChat().getLastSpeaker() != null) {
				String playerName = game.getGameState().getSession().getChat().getLastSpeaker().getName();
				replyPrefix += Command3.escapeArgument(playerName) + " ";
			}
		}
		return replyPrefix;
	}

	/**
	 * Whispers the words to the last person who whispered this player: the line runs as the
	 * whisper command it stands for ("r hi" after a whisper from Bob is "w Bob hi").
	 */
	@Override
	protected void run(ColorLabel label, String... arguments) {
		CommandInfo line = Command3.parseLine(game.getInputHandler(),
				Command3.joinArgumentsWith(buildReplyPrefix().trim(), arguments));
		line.getCommand().execute(label, line.getFlags());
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
