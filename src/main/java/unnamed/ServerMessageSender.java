package unnamed;

/**
 * Cancel of the server creation: stops waiting for the server and leaves it.
 */
class ServerMessageSender implements FormContent {
	final ServerConnection3 owner;

	ServerMessageSender(ServerConnection3 owner) {
		this.owner = owner;
	}

	public void onCancel() {
		owner.disconnect((String) null);
	}
}
