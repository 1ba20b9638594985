package unnamed;

/**
 * A challenge: a goal for one plane (kills, multikills, streaks) that gives experience points
 * when done. Tiers are chained, so a tier can only be worked on once the previous one is done.
 * Challenges order by id.
 */
public class Challenge implements Comparable {
	private final int id;
	private final MissionLevel level;
	private final String title;
	private final String description;
	private final int points;
	private final ComponentFactory reward;
	private final Challenge previous;

	/**
	 * @param id unique id, also used to store its state
	 * @param level the plane the challenge belongs to
	 * @param title shown when the challenge is listed or done
	 * @param description what must be done
	 * @param points experience given when done
	 * @param reward builds the tracker that watches the goal while the challenge is open
	 * @param previous the previous tier, or null
	 */
	public Challenge(int id, MissionLevel level, String title, String description, int points, ComponentFactory reward, Challenge previous) {
		this.id = id;
		this.level = level;
		this.title = title;
		this.description = description;
		this.points = points;
		this.reward = reward;
		this.previous = previous;
	}

	public int getId() {
		return id;
	}

	public MissionLevel getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getPoints() {
		return points;
	}

	public ComponentFactory getReward() {
		return reward;
	}

	public Challenge getPrevious() {
		return previous;
	}

	public int compareTo(Object o) {
		int other = ((Challenge) o).id;
		return id < other ? -1 : (id == other ? 0 : 1);
	}

	public String toString() {
		return "Challenge " + id + " '" + title + "'";
	}
}
