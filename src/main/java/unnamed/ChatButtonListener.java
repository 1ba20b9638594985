package unnamed;

/**
 * A friend row's chat button: joins the voice chat the friend hosts.
 */
class ChatButtonListener implements InputListener2 {
	final FriendEntryPanel owner;

	ChatButtonListener(FriendEntryPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			RelayMessage friend = owner.getUser();
			owner.owner.chatService.startVoiceChatWith(friend.getRealAddress(), friend.getChatRoutingHeader(), friend.getName());
		}
	}
}
