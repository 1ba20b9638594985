package unnamed;

/**
 * The login form's "Create a new account" button: opens the account form in create mode. The
 * new account's email and password come back to the login form.
 */
class CreateAccountListener implements InputListener2 {
	final LoginScreen owner;

	CreateAccountListener(LoginScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			// The form opens over the login form, which stays as it is until the account exists.
			new AccountForm(owner, owner.frame, owner.client, null, AccountMode.CREATE);
		}
	}
}
