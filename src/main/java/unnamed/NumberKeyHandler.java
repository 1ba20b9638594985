package unnamed;

import org.apache.log4j.Logger;

/**
 * The vote window: number keys 1 to 9 (and 0 for 10) cast a ballot for that option, and the
 * Close number hides the window.
 */
class NumberKeyHandler extends FocusableWindow {
	private static final Logger LOG = Logger.getLogger(NumberKeyHandler.class);

	final VoteDialog owner;

	NumberKeyHandler(VoteDialog owner, FocusableWindow parent) {
		super(parent);
		this.owner = owner;
	}

	public void onEvent(KeyEventInfo event) {
		super.onEvent(event);
		if (event.isConsumed() || !event.isPressed())
			return;
		// LWJGL key codes: 1 to 9 are 2 to 10, 0 is 11.
		int code = event.getKeyCode();
		if (code < 2 || code > 11)
			return;
		int number = code - 1;
		if (number == owner.closeIndex) {
			owner.setVisible(false);
			event.consume();
		} else if (number <= owner.options.length && owner.castCommand != null) {
			owner.castCommand.execute(new BallotReply(), String.valueOf(number));
			event.consume();
		}
	}

	/**
	 * Where the reply to a cast ballot goes: the log.
	 */
	private static class BallotReply extends ColorLabel {
		public void setLabel(String text) {
			LOG.info(MarkupParser.strip(text));
		}
	}
}
