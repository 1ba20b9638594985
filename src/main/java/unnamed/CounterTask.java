package unnamed;

/**
 * Closes a lesson: the lesson counter moves on, so a rebuild after a crash skips the lessons
 * already done.
 */
class CounterTask extends Actor2 {
	final TutorialScreen2 owner;

	CounterTask(TutorialScreen2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return true;
	}

	@Override
	public void onDestroyed() {
		owner.lessonIndex++;
	}
}
