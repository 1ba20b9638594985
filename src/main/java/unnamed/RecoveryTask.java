package unnamed;

/**
 * Done once the live plane flies out of its stall.
 */
class RecoveryTask extends Actor2 {
	final TutorialScreen owner;

	RecoveryTask(TutorialScreen owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return owner.tutorialWorld != null && owner.tutorialWorld.isAlive() && !owner.tutorialWorld.isStalled();
	}
}
