package unnamed;

/**
 * Tracks a challenge on a stored stat (for example a plane's total kills). The challenge is done
 * when the stat reaches the goal. start is where the tier begins (the previous tier's goal).
 */
class PlaneComponent extends ProgressGoal implements ComponentSpec {
	private final AltitudeGame game;
	private final IntRangeEntry stat;
	private final IntResolver resolver;
	private final int goal;
	private RenderOutput output;
	private ProgressListener2 listener;

	PlaneComponent(AltitudeGame game, int id, IntRangeEntry stat, IntResolver resolver, int start, int goal) {
		super(id);
		this.game = game;
		this.stat = stat;
		this.resolver = resolver;
		this.goal = goal;
	}

	public void initialize() {
		output = game.getFsmContext().getStat(stat);
		listener = new ProgressListener2(this, resolver, game, goal);
		output.addListener(listener);
		progress = output.getValue();
	}

	public void destroy() {
		if (output != null)
			output.removeListener(listener);
		output = null;
	}

	/**
	 * The stat is the player's own, whatever plane is flown.
	 */
	public boolean isUpdating() {
		return false;
	}

	public void attachTo(Plane plane) {
		// Not updating: the stored stat does not depend on the plane.
	}
}
