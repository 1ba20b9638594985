package unnamed;

import java.io.IOException;

/**
 * Hears the key registration window opened after login for an account that does not own the
 * game. A registered key does not let the player in by itself: the account is validated again,
 * and only a validation saying the account owns the game continues. Cancelling returns to the
 * login form.
 */
class ResponseCallback implements RegistrationListener {
	final LoginScreen owner;

	ResponseCallback(LoginScreen owner) {
		this.owner = owner;
	}

	public void onRegistered() {
		LoginResult2 session = owner.client.getSession();
		if (session == null) {
			owner.reset();
			return;
		}
		owner.status.setText("Validating account");
		owner.status.setVisible(true);
		owner.client.getValidator().addListener(owner);
		try {
			owner.client.getValidator().validate(new Identity(session.wrapUserInfo(), 1));
		} catch (Exception e) {
			LoginScreen.log.error(e, e);
			owner.reset();
		}
	}

	public void onCancelled() {
		owner.client.getValidator().removeListener(owner);
		owner.reset();
	}
}
