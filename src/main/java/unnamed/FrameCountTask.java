package unnamed;

/**
 * Done once the live plane has turned left for more than two seconds' worth of frames, which need
 * not be consecutive.
 */
class FrameCountTask extends Actor2 {
	private int frames = 0;
	private int maxFrames = (int) TimeUtil.secondsToFrames(2f).getValue();
	final TutorialScreen2 owner;

	FrameCountTask(TutorialScreen2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void update() {
		if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive() && owner.tutorialWorld.leftInput) {
			++this.frames;
		}
	}

	@Override
	public boolean isSolid() {
		return this.frames > this.maxFrames;
	}
}
