package unnamed;

class HomingMissileHint extends HintBase {

	final HintContext scene;
	private final String fireKey;

	HomingMissileHint(HintContext scene, String fireKey) {
		this.scene = scene;
		this.fireKey = fireKey;
	}

	@Override
	public boolean shouldShow() {
		// Shows only once the scene is ready, a MissileAnimation is carried and more
		// than four time units have passed.
		if (scene.isReady() && scene.plane.getCarriedItem() instanceof MissileAnimation && scene.elapsed > 4.0F * HintContext.timeUnit) {
			return true;
		}
		return false;
	}

	@Override
	public void show() {
		HintPosition position = new HintPosition(934, 143, 0);
		String content = "The homing missile locks on to any enemy that\ncrosses its path.  Press " + fireKey + " to fire the missile.";
		scene.showHint(content, position);
	}

}
