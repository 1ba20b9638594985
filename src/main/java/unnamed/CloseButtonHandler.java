/*
 * On a button click, pauses the main menu screen and then makes its settings panel show the
 * options.
 */
package unnamed;

class CloseButtonHandler
	implements InputListener2
{
	final MainMenuScreen dialog;

	CloseButtonHandler(MainMenuScreen dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			dialog.pause();
			dialog.settingsPanel.setOptionsVisible(true);
		}
	}
}
