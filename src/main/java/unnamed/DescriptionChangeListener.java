package unnamed;

/**
 * Re-validates the bug report form on every key typed in the description.
 */
class DescriptionChangeListener implements InputListener2 {
	final BugReportWindow owner;

	DescriptionChangeListener(BugReportWindow owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.KEY_TYPED) {
			owner.validate();
		}
	}
}
