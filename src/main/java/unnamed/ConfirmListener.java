package unnamed;

/**
 * Answers the "no voice support" warning shown before joining a friend's voice chat: "Ok" marks
 * the warning as seen and joins the same chat again.
 */
class ConfirmListener implements EventListener {
    final FriendManager manager;
    private final HostAddress server;
    private final byte channelName;
    private final String speaker;

    ConfirmListener(FriendManager manager, HostAddress server, byte channelName, String speaker) {
        this.manager = manager;
        this.server = server;
        this.channelName = channelName;
        this.speaker = speaker;
    }

    public void onEvent(MessageDialog dialog, Object userData, String option, int selected) {
        dialog.setResizable(false);
        if (option.equalsIgnoreCase("Ok")) {
            markWarned();
            this.manager.startVoiceChatWith(this.server, this.channelName, this.speaker);
        }
        this.manager.dialogs.remove(dialog);
    }

    protected void markWarned() {
        this.manager.voiceWarned = true;
    }
}
