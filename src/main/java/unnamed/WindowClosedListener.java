package unnamed;

/**
 * Leaves the chat room when the user closes its window.
 */
class WindowClosedListener implements InputListener2 {
	final ChatRoomPanel owner;

	WindowClosedListener(ChatRoomPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.WINDOW_CLOSED_BY_USER) {
			owner.close();
			owner.session.removeVoiceChat(owner);
		}
	}
}
