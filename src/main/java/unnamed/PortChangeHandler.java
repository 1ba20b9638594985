package unnamed;

/**
 * Told when the network port option changes: asks whether to reopen the connection on the new
 * port now. Confirming calls the game's confirm.
 */
class PortChangeHandler implements PortListener {
	final AltitudeGame client;

	PortChangeHandler(AltitudeGame client) {
		this.client = client;
	}

	public void onPortChanged(int port) {
		// Nothing to reopen when the connection is already on the port (the port-in-use dialog).
		if (client.getConnection() != null && client.getConnection().getFree() == port)
			return;
		String[] buttons = { "Reconnect", "Later" };
		int[] keys = { 28, 1 };
		MessageDialog dialog = new MessageDialog(null,
				"The network port is now " + port + ".\nReconnect on the new port now?",
				"Network Port Changed", DialogType.INFORMATION, new CommandFilter(this, buttons), buttons, keys, null);
		dialog.setVisible(true);
		// setVisible only makes it modal; show puts it on screen with the first button focused.
		dialog.show();
	}
}
