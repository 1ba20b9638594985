package unnamed;

class DisconnectAction implements FormContent {
	final ServerConnection3 connection;

	DisconnectAction(ServerConnection3 connection) {
		this.connection = connection;
	}

	/**
	 * Disconnects with a null reason.
	 */
	public void disconnect() {
		connection.disconnect((String) null);
	}

}
