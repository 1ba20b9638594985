package unnamed;

/**
 * Done once the live plane flies within 300 units of the top of the map.
 */
class AltitudeLimitCondition2 extends Actor2 {
	final TutorialScreen2 owner;

	AltitudeLimitCondition2(TutorialScreen2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		int top = owner.getMap().getSize().height - 300;
		return owner.tutorialWorld != null && owner.tutorialWorld.isAlive()
				&& owner.tutorialWorld.getPosition().y > top;
	}
}
