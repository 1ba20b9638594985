package unnamed;

class ServerConnectTask implements Runnable {
	final AltitudeGame owner;

	ServerConnectTask(AltitudeGame game) {
		this.owner = game;
	}

	public void run() {
		// Overwrites the game's fallback address each time this runs.
		owner.fallbackAddress = new HostAddress("google.com", 31383);
	}
}
