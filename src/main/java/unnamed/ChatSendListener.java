package unnamed;

/**
 * The chat room's Send button: sends the typed line to the room and clears the field.
 */
class ChatSendListener implements InputListener2 {
	final ChatRoomPanel owner;

	ChatSendListener(ChatRoomPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			String text = owner.messageField.getText();
			if (text.length() > 0 && owner.voiceChat != null) {
				owner.voiceChat.sendChat(text);
			}
			owner.messageField.setText("");
		}
	}
}
