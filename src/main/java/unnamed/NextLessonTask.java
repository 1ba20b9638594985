package unnamed;

/**
 * Ends the flight lessons and moves on to the precision flying course (PathTutorial).
 */
class NextLessonTask extends Actor2 {
	final TutorialScreen2 owner;

	NextLessonTask(TutorialScreen2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public boolean isSolid() {
		return true;
	}

	@Override
	public void onDestroyed() {
		owner.exitTutorial();
	}
}
