/*
 * On a button click, hides the bug report window and then resets it; other events are ignored.
 */
package unnamed;

class ToggleButtonListener2 implements InputListener2 {
	final BugReportWindow owner;

	ToggleButtonListener2(BugReportWindow window) {
		owner = window;
	}

	public void onEvent(GuiAction event) {
		if(event.getType() == UiEvent.BUTTON_CLICKED) {
			owner.setVisible(false);
			owner.reset();
		}

	}
}
