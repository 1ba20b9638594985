package unnamed;

/**
 * Condition that holds once the live plane is at full throttle and not stalled
 */

class ReadyCheckTask extends Actor2 {

	final TutorialScreen server;

	ReadyCheckTask(TutorialScreen server, String condition) {
		super(condition);
		this.server = server;
	}

	/**
	 * The throttle must exceed 0.99, so a plane still speeding up does not count; no plane
	 * never does.
	 */
	@Override
	public boolean isSolid() {
		if (server.tutorialWorld != null && server.tutorialWorld.isAlive()
				&& server.tutorialWorld.getThrottleRatio() > 0.99F && !server.tutorialWorld.isStalled()) {
			return true;
		}

		return false;
	}

}
