/*
 * On a button click, opens the account info wizard built from the login screen's frame and client,
 * then hides the login frame.
 */
package unnamed;

class OpenDialogListener implements InputListener2 {
    final LoginScreen loginScreen;

    OpenDialogListener(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    public void onEvent(GuiAction event) {
        // Other event types are ignored.
        if (event.getType() == UiEvent.BUTTON_CLICKED) {
            AccountInfoWizard dialog =
                new AccountInfoWizard(this.loginScreen.frame, this.loginScreen.client,
                        this.loginScreen);
            dialog.setVisible(true);
            this.loginScreen.frame.setVisible(false);
        }
    }
}
