/*
 * When the chat room notifier reports a result, logs it, resets the app, refreshes the app's view,
 * and then closes the panel's window if it is still open.
 */
package unnamed;

class ChatNotifierListener implements ResultListener2 {
	final ChatRoomPanel owner;

	ChatNotifierListener(ChatRoomPanel panel) {
		owner = panel;
	}

	public void onResult(TextBuffer value) {
		ChatRoomPanel.log.info("ChatRoom notifier clicked!");
		owner.session.getApp().reset();
		ChatRoomPanel.log.info("Should show friends menu!");
		owner.session.getApp().getView().refresh();
		if(owner.window.isOpen()) {
			owner.window.close();
		}

	}
}
