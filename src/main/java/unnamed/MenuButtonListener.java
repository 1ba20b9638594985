/*
 * Exits the application context whenever the main menu's button is clicked; other event types are
 * ignored.
 */
package unnamed;

class MenuButtonListener implements InputListener2
{
	final MainMenuScreen owner;

	MenuButtonListener(MainMenuScreen screen)
	{
		owner = screen;
	}

	public void onEvent(GuiAction action)
	{
		if(action.getType() == UiEvent.BUTTON_CLICKED)
		{
			owner.app.getContext().onExit();
		}
	}
}
