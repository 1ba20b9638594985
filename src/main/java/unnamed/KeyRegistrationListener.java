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
			KeyRegistrationWindow.log.info("progress window visible " + owner.pendingRequest.getProgress());

			// Create a new request for the remote host to verify
			GameSession request = new GameSession();
			request.setGameId(owner.keyIndex);
			request.setUserInfo(owner.keyPanel.getUserInfo());
			request.setGameKey(owner.game.getCurrentGameState().getGameKey());

			// On IOException the error is only logged, and the progress overlay is left as it is.
			try {
				owner.game.sendKeyRegistration(request, owner);
			}
			catch(IOException e) {
				KeyRegistrationWindow.log.error(e, e);
			}
		}
	}
}
