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
			// The room is at the friend's real address when its hello came from another port, else at its listed one.
			HostAddress address = friend.getRealAddress() != null ? friend.getRealAddress() : friend.getAddress();
			owner.owner.chatService.startVoiceChatWith(address, friend.getChatRoutingHeader(), friend.getName());
		}
	}
}
