/*
 * Calls the login screen's context exit handler when it gets a button-click event.
 */
package unnamed;

class ButtonClickHandler4 implements InputListener2
{
	final LoginScreen owner;

	ButtonClickHandler4(LoginScreen owner1)
	{
		super();

		owner = owner1;
	}

	public void onEvent(GuiAction event)
	{
		if (event.getType() == UiEvent.BUTTON_CLICKED)
		{
			owner.app.getContext().onExit();
		}
	}
}
