package unnamed;

class PlayButtonHandler implements InputListener2
{
	PlayButtonHandler(MainMenuScreen w)
	{
		this.window = w;
	}

	final MainMenuScreen window;

	/** Shows the popup menu beside the root panel when clicked */
	@Override
	public void onEvent(GuiAction action)
	{
		if (action.getType() == UiEvent.BUTTON_CLICKED)
		{
			// The window is deactivated before the popup is shown.
			this.window.deactivate();

			this.window.popupMenu.setShown(true);
			this.window.popupMenu.setSession(this.window.session);
			// x is just right of the root panel plus Layout.getVersion(); y centres the
			// popup in a 768-unit height, e.g. height 300 gives 234.
			this.window.popupMenu.setPosition(this.window.root.getLocation().x
					+ this.window.root.getWidth() + Layout.getVersion(),
					(768 - this.window.popupMenu.getFrameSize().height) / 2);
			this.window.popupMenu.requestFocus();
		}
	}
}
