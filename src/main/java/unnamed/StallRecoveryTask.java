package unnamed;

/**
 * The second stall recovery, with the afterburner: done once the live plane flies out of its
 * stall.
 */
class StallRecoveryTask extends Actor2 {
	final TutorialScreen2 owner;

	StallRecoveryTask(TutorialScreen2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return owner.tutorialWorld != null && owner.tutorialWorld.isAlive() && !owner.tutorialWorld.isStalled();
	}
}
