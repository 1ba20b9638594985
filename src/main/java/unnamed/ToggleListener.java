/*
 * Switches the add-friend dialog between two states. When the flag is set, OK is enabled and
 * focused, and the input field and its scroll pane are disabled; when it is cleared, the reverse
 * happens and OK is disabled.
 */
package unnamed;

class ToggleListener implements BooleanListener {
    final AddFriendDialog owner;

    ToggleListener(AddFriendDialog addFriendDialog) {
        this.owner = addFriendDialog;
    }

    public void onStateChanged(boolean flag) {
        if (flag) {
            this.owner.okButton.setEnabled(true);
            this.owner.okButton.requestFocus();
            this.owner.inputField.setEnabled(false);
            this.owner.inputScroll.setEnabled(false);
        } else {
            this.owner.okButton.setEnabled(false);
            this.owner.inputField.setEnabled(true);
            this.owner.inputScroll.setEnabled(true);
        }
    }
}
