package unnamed;

/**
 * Progress towards the goal of one challenge.
 */
public class ProgressGoal {
	private final int id;
	/**
	 * The value reached so far.
	 */
	int progress;

	public ProgressGoal(int id) {
		this.id = id;
	}

	/**
	 * The id of the challenge.
	 */
	public int getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}
}
