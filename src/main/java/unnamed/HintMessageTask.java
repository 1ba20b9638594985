package unnamed;

/**
 * A plain lesson message, shown for its reading time, optionally pointing at a spot on screen.
 */
class HintMessageTask extends NamedLabel {
	final TutorialScreen2 owner;
	private final HintPosition position;

	HintMessageTask(TutorialScreen2 owner, String message, HintPosition position) {
		super(message);
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Where the message points, or null for the default place.
	 */
	public HintPosition getPosition() {
		return position;
	}
}
