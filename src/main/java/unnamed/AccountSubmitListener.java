package unnamed;

/**
 * Sends the account form: a new account, an account update or a password change, depending on
 * the form's mode. The busy overlay stays up until the result comes back to the form.
 */
class AccountSubmitListener implements InputListener2 {
	final AccountForm owner;

	AccountSubmitListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() != UiEvent.BUTTON_CLICKED)
			return;

		owner.submitButton.setEnabled(false);
		if (owner.mode == AccountMode.CREATE) {
			owner.busyOverlay = new ProgressDialog(owner.frame, owner, "Creating account");
			owner.busyOverlay.setVisible(true);
			UserAccount account = new UserAccount();
			account.setUsername(owner.emailText.getText());
			account.setNickname(owner.nicknameText.getText());
			account.setPassword(owner.passwordText.getText());
			owner.session.createAccountAsync(account, owner);
		} else if (owner.mode == AccountMode.UPDATE) {
			owner.busyOverlay = new ProgressDialog(owner.frame, owner, "Updating account");
			owner.busyOverlay.setVisible(true);
			// An empty new password keeps the current one.
			ServerConfig2 update = new ServerConfig2();
			update.setEmail(owner.emailText.getText());
			update.setNickname(owner.nicknameText.getText());
			update.setPassword(owner.passwordText.getText());
			update.setCurrentPassword(owner.currentPasswordText.getText());
			owner.session.updateAccountAsync(update, owner);
		} else if (owner.mode == AccountMode.RESET_PASSWORD) {
			owner.busyOverlay = new ProgressDialog(owner.frame, owner, "Changing password");
			owner.busyOverlay.setVisible(true);
			ResetPasswordRequest request = new ResetPasswordRequest();
			request.setEmail(owner.resetEmail);
			request.setCode(owner.emailCodeText.getText());
			request.setPassword(owner.passwordText.getText());
			owner.session.resetPassword(request, owner);
		}
	}
}
