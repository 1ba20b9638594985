/*
 * On cancel, hides the progress dialog, clears the in-progress flag, stops and drops the creator
 * thread, and disposes the server spec.
 */
package unnamed;

class ShutdownHandler implements FormContent {
	final CreateServerScreen owner;

	ShutdownHandler(CreateServerScreen CreateServerScreen) {
		owner = CreateServerScreen;
	}

	public void onCancel() {
		owner.progressDialog.setVisible(false);
		owner.inProgress = false;
		owner.creatorThread.stop();
		owner.creatorThread = null;
		owner.serverSpec.dispose();
	}
}
