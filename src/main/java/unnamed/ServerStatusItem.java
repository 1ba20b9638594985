package unnamed;

class ServerStatusItem extends Actor2 {
	final TutorialScreen owner;

	ServerStatusItem(TutorialScreen owner, String name) {
		super(name);
		this.owner = owner;
	}

	/**
	 * Solid only while the owner's level exists, has started and has not yet finished.
	 */
	@Override
	public boolean isSolid() {
		return this.owner.level != null && this.owner.level.isStarted() && !this.owner.level.isFinished();
	}
}
