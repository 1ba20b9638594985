package unnamed;

/**
 * Closes a lesson and moves the tutorial on to its next stage.
 */
class ReturnTask extends Actor2 {
	final TutorialScreen owner;

	ReturnTask(TutorialScreen owner) {
		super("");
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return true;
	}

	@Override
	public void onDestroyed() {
		owner.completeStage();
	}
}
