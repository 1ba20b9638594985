package unnamed;

/**
 * Validates the password field as it is focused or typed into.
 */
class FocusListener2 implements InputListener2 {
	final AccountForm owner;

	FocusListener2(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		// Revalidates on focus and on every keystroke. Leaving the field while invalid registers
		// the input with Layout.
		if (event.getType() == UiEvent.FOCUSED || event.getType() == UiEvent.KEY_TYPED) {
			owner.validatePassword();
		} else if (event.getType() == UiEvent.FOCUS_LOST && !owner.passwordValid) {
			Layout.addListener(owner.passwordInput);
		}
		if (owner.passwordValid) {
			Layout.removeListener(owner.passwordInput);
		}
	}
}
