package unnamed;

class ServerStatusItem extends Actor2 {
	final TutorialScreen owner;

	ServerStatusItem(TutorialScreen owner, String name) {
		super(name);
		this.owner = owner;
	}

	/**
	 * Solid only while the plane exists, is alive and has flown out of its stall.
	 */
	@Override
	public boolean isSolid() {
		return this.owner.tutorialWorld != null && this.owner.tutorialWorld.isAlive() && !this.owner.tutorialWorld.isStalled();
	}
}
