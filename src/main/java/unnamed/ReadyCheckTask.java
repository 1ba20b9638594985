package unnamed;

/**
 * Condition that holds once the current level is loaded and not paused
 */

class ReadyCheckTask extends Actor2 {

	final TutorialScreen server;

	ReadyCheckTask(TutorialScreen server, String condition) {
		super(condition);
		this.server = server;
	}

	/**
	 * Progress must exceed 0.99, so a level still finishing its load does not count; a null level
	 * never does.
	 */
	@Override
	public boolean isSolid() {
		if (server.currentLevel != null && server.currentLevel.isLoaded()
				&& server.currentLevel.getProgress() > 0.99F && !server.currentLevel.isPaused()) {
			return true;
		}

		return false;
	}

}
