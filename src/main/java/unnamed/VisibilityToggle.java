package unnamed;

/**
 * Enables the Ok button of the key registration once the key fields are complete.
 */
class VisibilityToggle implements BooleanListener {
	final KeyRegistrationWindow owner;

	VisibilityToggle(KeyRegistrationWindow owner) {
		this.owner = owner;
	}

	public void onStateChanged(boolean complete) {
		if (owner.okButton != null)
			owner.okButton.setEnabled(complete);
	}
}
