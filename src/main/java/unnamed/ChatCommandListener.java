package unnamed;

/**
 * Follows the focus of the chat input line: the panel records it, and losing it closes the
 * command suggestions.
 */
class ChatCommandListener implements InputListener2 {
	final ChatPanel owner;

	ChatCommandListener(ChatPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.FOCUSED) {
			owner.focused = true;
		} else if (action.getType() == UiEvent.FOCUS_LOST) {
			owner.focused = false;
			if (owner.messageHandler != null)
				owner.messageHandler.hidePanes();
		}
	}
}
