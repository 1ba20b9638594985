package unnamed;

/**
 * Done once the live plane has slowed down into a stall.
 */
class SlowDownTask extends Actor2 {
	final TutorialScreen owner;

	SlowDownTask(TutorialScreen owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return owner.tutorialWorld != null && owner.tutorialWorld.isAlive() && owner.tutorialWorld.isStalled();
	}
}
