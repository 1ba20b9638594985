package unnamed;

/**
 * A tutorial step that shows its text until its timer runs out.
 */
class TutorialTask extends Actor2 {
	final TutorialManager owner;
	private final CountdownTimer timer;
	private final HintPosition position;

	TutorialTask(TutorialManager owner, String name, CountdownTimer timer, HintPosition position) {
		super(name);
		this.owner = owner;
		this.timer = timer;
		this.position = position;
	}

	@Override
	public void update() {
		timer.tick();
	}

	@Override
	public boolean isSolid() {
		return timer.isExpired();
	}

	/**
	 * Where the message points, or null for the default place.
	 */
	public HintPosition getPosition() {
		return position;
	}
}
