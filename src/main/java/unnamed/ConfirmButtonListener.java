/*
 * On a button click, closes the dialog, re-enables its owner and reactivates its target with the
 * target's stored focus.
 */
package unnamed;

class ConfirmButtonListener implements InputListener2 {

	final ConfirmDialog dialog;
	
	ConfirmButtonListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			dialog.close();
			dialog.owner.setEnabled(true);
			dialog.target.setActive(true, dialog.target.focus);
		}
	}
}
