/*
 * Closes the new-map dialog only after its input validates, and applies the input before hiding
 * it.
 */
package unnamed;

class CloseIfReadyRunnable implements Runnable {
	final NewMapDialog dialog;

	CloseIfReadyRunnable(NewMapDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		if (dialog.validateInput()) {
			dialog.applyInput();
			dialog.setVisible(false);
		}
	}
}
