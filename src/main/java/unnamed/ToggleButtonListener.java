/*
 * On a button click, marks the owning message dialog as not shown and hides its window; other
 * events are ignored.
 */
package unnamed;

class ToggleButtonListener implements InputListener2 {
	final MessageDialog2 owner;

    ToggleButtonListener(MessageDialog2 dialog) {
        owner = dialog;
    }

	public void onEvent(GuiAction event) {
		UiEvent type = event.getType();
		if (type == UiEvent.BUTTON_CLICKED) {
			owner.shown = false;
			owner.window.setVisible(false);
		}
	}
}
