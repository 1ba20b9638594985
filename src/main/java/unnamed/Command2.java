package unnamed;

/**
 * One player rank (level) from RankTable: the XP it starts at, the XP it takes to reach the next
 * level, the level number, its title and the name of its icon image.
 */
public class Command2
{
	private final int minXp;
	private final int cost;
	private final int level;
	private final String title;
	private final String imageName;

	public Command2(int minXp, int cost, int level, String title, String imageName)
	{
		this.minXp = minXp;
		this.cost = cost;
		this.level = level;
		this.title = title;
		this.imageName = imageName;
	}

	/**
	 * Total XP at which this level starts.
	 */
	public int getMinXp()
	{
		return minXp;
	}

	/**
	 * XP from this level to the next; 0 for the last level.
	 */
	public int getValue()
	{
		return cost;
	}

	public int getLevel()
	{
		return level;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Name of the rank icon under images/player_ranks/.
	 */
	public String getImageName()
	{
		return imageName;
	}

	public String toString()
	{
		return "Lvl " + level + " " + title;
	}
}
