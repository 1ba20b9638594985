package unnamed;

/**
 * Click on a "says" notification: back to the menu and open the chat with whoever spoke last.
 */
class SayListener implements ResultListener2 {
    final FriendManager owner;

    SayListener(FriendManager manager) {
        this.owner = manager;
    }

    public void onResult(TextBuffer notification) {
        RelayMessage speaker = this.owner.getLastSpeaker();
        if (speaker == null) {
            return;
        }
        this.owner.app.reset();
        this.owner.app.getView().refresh();
        this.owner.openChat(speaker);
    }
}
