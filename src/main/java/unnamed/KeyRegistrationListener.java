package unnamed;

import java.io.IOException;

class KeyRegistrationListener implements InputListener2 {
	final KeyRegistrationWindow owner;

	KeyRegistrationListener(KeyRegistrationWindow window) {
		owner = window;
	}

	/**
	 * Only button clicks start validation; other events are ignored.
	 */
	public void onEvent(GuiAction action) {
		// Validate registration information
		if(action.getType() == UiEvent.BUTTON_CLICKED) {
			// The overlay is stored on the owner, which is also passed to sendKeyRegistration.
			owner.pendingRequest = new ProgressDialog(owner.window, owner, "Validating game key");
			owner.pendingRequest.setVisible(true);
			KeyRegistrationWindow.log.info("progress window visible " + owner.pendingRequest.isShowing());

			// Create a new request for the remote host to verify
			GameSession request = new GameSession();
			request.setGameId(owner.keyIndex);
			request.setUserInfo(owner.game.getSession().wrapUserInfo());
			request.setGameKey(owner.keyPanel.getUuid());

			// A failure is logged and the progress overlay is hidden again. Without
			// background tasks the answer is already here and the listener is not called.
			try {
				AuthStatus status = owner.game.registerKey(request, owner);
				if (status != null) owner.onRegisterResult(status);
			}
			catch(RuntimeException e) {
				KeyRegistrationWindow.log.error(e, e);
				owner.pendingRequest.setVisible(false);
			}
		}
	}
}
