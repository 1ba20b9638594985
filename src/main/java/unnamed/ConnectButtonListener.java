/*
 * Connect button handler for the server list: takes the selected row and hands its server to the
 * panel to join.
 */
package unnamed;

class ConnectButtonListener implements InputListener2
{
	final ServerListPanel owner;

	ConnectButtonListener(ServerListPanel parentComp)
	{
		owner = parentComp;
	}

	public void onEvent(GuiAction e)
	{
		if (e.getType() == UiEvent.BUTTON_CLICKED)
		{

			final ServerRow row = (ServerRow) owner.listPanel.getSelected();

			// With nothing selected the click does nothing.
			if (row != null)
			{
				final LoadRequest info = row.getServer();
				ServerListPanel.logger.info("trying to connect to " + info.getName());
				// The joined flag is cleared before the selection is passed on, so
				// onServerSelected starts from a not-joined state.
				owner.setJoined(false);
				owner.onServerSelected(info);
			}
		}
	}
}
