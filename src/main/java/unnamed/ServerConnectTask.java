package unnamed;

class ServerConnectTask implements Runnable {
	final AltitudeGame owner;

	ServerConnectTask(AltitudeGame game) {
		this.owner = game;
	}

	public void run() {
		// Overwrites the game's server address each time this runs.
		owner.serverAddress = new HostAddress("google.com", 31383);
	}
}
