package unnamed;

/**
 * Keeps the login button's state in step with the password field.
 */
class FocusEventHandler implements InputListener2 {
	final LoginScreen owner;

	FocusEventHandler(LoginScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.KEY_TYPED || event.getType() == UiEvent.FOCUS_LOST) {
			owner.updatePasswordState();
		}
	}
}
