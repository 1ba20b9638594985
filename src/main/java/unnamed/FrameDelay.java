package unnamed;

class FrameDelay extends TimedTask {

	private int frameCount = 0;
	/**
	 * The limit is three seconds' worth of frames.
	 */
	private int maxFrames = (int) TimeUtil.secondsToFrames(3.0f).getValue();

	final SpawnController owner;

	FrameDelay(SpawnController instance, String name) {
		super(name);
		this.owner = instance;
	}

	@Override
	public void update() {
		// Counts only frames where the game exists, is alive and has afterburner on. Frames add up
		// across separate bursts.
		if (owner.game != null) {
			if (owner.game.isAlive()) {
				if (owner.game.afterburnerInput == true) {
					frameCount++;
				}
			}
		}
	}

	@Override
	public boolean isSolid() {
		// True once more frames than the limit have been counted.
		if (frameCount > maxFrames)
			return true;
		return false;
	}

}
