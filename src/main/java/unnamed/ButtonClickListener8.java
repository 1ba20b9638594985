package unnamed;

class ButtonClickListener8 implements InputListener2
{
	final LoadingOverlay owner;

	ButtonClickListener8(LoadingOverlay LoadingOverlay)
	{
		owner = LoadingOverlay;
	}

	public void onButtonClick(GuiAction event)
	{
		// The action runs only for button clicks, and not at all while owner.action is null.
		if (event.getType() == UiEvent.BUTTON_CLICKED
				&& owner.action != null)
		{
			owner.action.execute();
		}
	}
}
