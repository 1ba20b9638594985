package unnamed;

/**
 * Cancel of the internet connection check: the check is dropped and the login screen opens.
 */
class WorldUpdater implements FormContent {
	final ServerConnection3 owner;

	WorldUpdater(ServerConnection3 owner) {
		this.owner = owner;
	}

	public void onCancel() {
		owner.cancelInternetCheck();
		owner.openLobby(false);
	}
}
