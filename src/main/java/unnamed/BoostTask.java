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
		if (owner.plane != null && owner.plane.isAlive()) {
			// Speed is stored squared, so this sets it to exactly the maximum.
			owner.plane.speedSquared = owner.plane.getMaxSpeed() * owner.plane.getMaxSpeed();
			owner.plane.setThrottleTimer(0.4f);

		}
	}

	@Override
	public boolean isSolid() {
		// The task counts as done only while the plane is alive, not stalled, and above 99%
		// throttle.
		if (owner.plane != null && owner.plane.isAlive() &&
				owner.plane.getThrottleRatio() > 0.99f &&
				!owner.plane.isStalled()) {
			return true;
		}

		return false;
	}
}
