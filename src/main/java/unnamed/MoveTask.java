package unnamed;

/**
 * Opens the speed lesson: the plane's throttle drops back, so the player can see the bar rise
 * when speeding up.
 */
class MoveTask extends Actor2 {
	final TutorialManager owner;

	MoveTask(TutorialManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return owner.tutorialWorld != null && owner.tutorialWorld.isAlive();
	}

	@Override
	public void onDestroyed() {
		if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive()) {
			owner.tutorialWorld.setThrottle(0.3F);
		}
	}
}
