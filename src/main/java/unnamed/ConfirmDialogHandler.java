package unnamed;

/**
 * Answers the capture-device warning shown before hosting a voice chat: "Ok" marks the warning as
 * seen and carries on without a microphone.
 */
class ConfirmDialogHandler implements EventListener {
    final FriendManager manager;

    ConfirmDialogHandler(FriendManager manager) {
        this.manager = manager;
    }

    public void onEvent(MessageDialog dialog, Object userData, String option, int selected) {
        dialog.setResizable(false);
        if (option.equalsIgnoreCase("Ok")) {
            this.manager.voiceErrorWarned = true;
            this.manager.startVoiceChat();
        }
        this.manager.dialogs.remove(dialog);
    }
}
