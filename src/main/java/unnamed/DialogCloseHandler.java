package unnamed;

/**
 * Answers the firewall warning shown before hosting a voice chat: "Ok" marks the warning as seen
 * and carries on with the voice setup.
 */
class DialogCloseHandler implements EventListener {
    final FriendManager manager;

    DialogCloseHandler(FriendManager manager) {
        this.manager = manager;
    }

    public void onEvent(MessageDialog dialog, Object userData, String option, int selected) {
        dialog.setResizable(false);
        if (option.equalsIgnoreCase("Ok")) {
            this.manager.firewallChecked = true;
            this.manager.startVoiceChat();
        }
        this.manager.dialogs.remove(dialog);
    }
}
