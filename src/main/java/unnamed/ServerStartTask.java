package unnamed;

/**
 * Task that starts the level when it is destroyed
 */

class ServerStartTask extends Actor2 {

	ServerStartTask(TutorialScreen server, String message) {
		super(message);
		this.server = server;
	}

	final TutorialScreen server;

	/**
	 * The level starts when this task ends, not when it begins.
	 */
	@Override
	public void onDestroyed() {
		server.startLevel();
	}
}
