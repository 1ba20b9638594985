/*
 * Reports isSolid as true only while the tutorial plane is alive, above 99% throttle and not
 * stalled; when destroyed, it sets that plane to top speed.
 */
package unnamed;

class BoostTask extends Actor2
{
	final TutorialScreen2 owner;

	BoostTask(TutorialScreen2 owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	@Override
	public void onDestroyed() {
		// start boosting
		if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive()) {
			// Speed is held squared, so the maximum speed is squared to match.
			owner.tutorialWorld.speedSquared = owner.tutorialWorld.getMaxSpeed() * owner.tutorialWorld.getMaxSpeed();
			owner.tutorialWorld.setThrottleTimer(0.4f);

		}
	}

	@Override
	public boolean isSolid() {
		if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive() &&
				owner.tutorialWorld.getThrottleRatio() > 0.99f &&
				!owner.tutorialWorld.isStalled()) {
			return true;
		}

		return false;
	}
}
