package unnamed;

/**
 * The first stall recovery: done once the live plane flies out of its stall.
 */
class ServerRequiredAction extends Actor2 {
	final TutorialScreen2 owner;

	ServerRequiredAction(TutorialScreen2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return owner.tutorialWorld != null && owner.tutorialWorld.isAlive() && !owner.tutorialWorld.isStalled();
	}
}
