package unnamed;

/**
 * Checks that the confirmation matches the password as the field is focused or typed into.
 */
class ConfirmPasswordChangeListener implements InputListener2 {
	final AccountForm owner;

	ConfirmPasswordChangeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.FOCUSED || event.getType() == UiEvent.KEY_TYPED) {
			owner.checkPasswordMatch();
		} else if (event.getType() == UiEvent.FOCUS_LOST && !owner.passwordsMatch) {
			Layout.addListener(owner.confirmPasswordInput);
		}
		if (owner.passwordsMatch) {
			Layout.removeListener(owner.confirmPasswordInput);
		}
	}
}
