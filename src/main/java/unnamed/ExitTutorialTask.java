package unnamed;

/**
 * Task that leaves the tutorial once it is done.
 */
class ExitTutorialTask extends Actor2
{
	final TutorialScreen2 owner;

	/**
	 * @param message The message to show to the player.
	 */
	ExitTutorialTask(TutorialScreen2 owner, String message)
	{
		super(message);
		this.owner = owner;
	}

	/**
	 * The tutorial is left when this task is destroyed, not when it is created.
	 */
	@Override
	public void onDestroyed()
	{
		owner.exitTutorial();
	}
}
