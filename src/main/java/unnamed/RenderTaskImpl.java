package unnamed;

/**
 * Tracks a challenge on a count of the plane being flown (kills in one life, kills in quick
 * succession). It follows the player's plane; when the count reaches the goal the challenge is
 * completed.
 */
class RenderTaskImpl implements ComponentSpec {
	private final AltitudeGame game;
	private final int id;
	private final LargeTextField key;
	private final LevelUpdater updater;
	private RenderOutput output;
	/**
	 * The count reached so far.
	 */
	int level;

	RenderTaskImpl(AltitudeGame game, int id, LargeTextField key, IntResolver source, int goal) {
		this.game = game;
		this.id = id;
		this.key = key;
		this.updater = new LevelUpdater(this, source, game, goal);
	}

	public void initialize() {
		level = 0;
	}

	public void destroy() {
		detach();
	}

	public boolean isUpdating() {
		return true;
	}

	/**
	 * Moves the tracker to the plane's stats. A plane that has no stats yet is picked up on a
	 * later call.
	 */
	public void attachTo(Plane plane) {
		RenderOutput next = null;
		if (plane != null && plane.getStatTracker() != null)
			next = plane.getStatTracker().getStat(key);
		if (next == output)
			return;
		detach();
		output = next;
		if (output != null)
			output.addListener(updater);
	}

	private void detach() {
		if (output != null)
			output.removeListener(updater);
		output = null;
	}

	/**
	 * The task that completes the challenge.
	 */
	public Runnable getTask() {
		return new Runnable() {
			public void run() {
				game.getCurrentGameState().complete(id);
			}
		};
	}
}
