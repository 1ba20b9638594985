package unnamed;

/**
 * Keeps the login button's state in step with the email field.
 */
class EmailFieldListener implements InputListener2 {
	final LoginScreen owner;

	EmailFieldListener(LoginScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.KEY_TYPED || event.getType() == UiEvent.FOCUS_LOST) {
			owner.updateEmailState();
		}
	}
}
