/*
 * Handles the result of a message dialog: choosing Ok, matched in any letter case, marks voice
 * chat as warned on the manager and starts it.
 */
package unnamed;

class DialogResultHandler implements EventListener {
    final FriendManager manager;

    DialogResultHandler(FriendManager manager) {
        this.manager = manager;
    }

    public void onEvent(MessageDialog dialog, Object userData, String option,
            int selected) {
        dialog.setResizable(false);
        
        if (option.equalsIgnoreCase("Ok")) {
            this.manager.voiceWarned = true;
            this.manager.startVoiceChat();
        }
        
        // This runs for every option, so the dialog leaves the manager's list whether it was
        // accepted or not.
        this.manager.dialogs.remove(dialog);
    }
}
