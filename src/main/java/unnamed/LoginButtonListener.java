/*
 * Handles the login button: a click opens a progress dialog, builds a request from the email and
 * password fields and sends it through the owner's client.
 */
package unnamed;

import java.io.IOException;

class LoginButtonListener implements InputListener2 {
	final LoginScreen owner;

	LoginButtonListener(LoginScreen loginScreen) {
		this.owner = loginScreen;
	}

	public void onEvent(GuiAction button) {
		if (button.getType() == UiEvent.BUTTON_CLICKED) {
			owner.status = new ProgressDialog(owner.frame, owner,
					"Connecting to login server");
			LoginRequest request = new LoginRequest();
			request.setEmail(owner.emailInput.getText());
			request.setPassword(owner.passwordInput.getText());
			try {
				// sendDisconnect is called before each login attempt.
				owner.client.sendDisconnect();
				LoginResult2 result = owner.client.login(request, owner);
				// Without background tasks the answer is already here and the listener is not called.
				if (result != null) owner.onLoginResponse(result);
			} catch (RuntimeException tcpError) {
				// Runtime errors are only logged, and the progress dialog stays in owner.status.
				LoginScreen.log.error(tcpError, tcpError);
			}
		}
	}
}
