/*
 * Counts frames in which the owner's tutorial world exists, is alive and has afterburner input. It
 * reports solid once that count passes three seconds' worth of frames.
 */
package unnamed;

class FrameDelay extends Actor2 {

	private int frameCount = 0;
	private int maxFrames = (int) TimeUtil.secondsToFrames(3.0f).getValue();

	final TutorialScreen2 owner;

	FrameDelay(TutorialScreen2 instance, String name) {
		super(name);
		this.owner = instance;
	}

	@Override
	public void update() {
		if (owner.tutorialWorld != null) {
			if (owner.tutorialWorld.isAlive()) {
				if (owner.tutorialWorld.afterburnerInput == true) {
					// The counter never resets, so once isSolid turns true it stays true.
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
