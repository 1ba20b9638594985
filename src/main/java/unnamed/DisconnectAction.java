/*
 * On cancel, disconnects the held server connection, passing a null string.
 */
package unnamed;

class DisconnectAction implements FormContent {
	final ServerConnection3 connection;

	DisconnectAction(ServerConnection3 connection) {
		this.connection = connection;
	}

	public void onCancel() {
		connection.disconnect((String) null);
	}

}
