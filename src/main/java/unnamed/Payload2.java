package unnamed;

/**
 * What a game server tells its players about one player: the profile, the plane loadout, the
 * team and the rank level.
 */
public class Payload2
{
	public static final ObjectCodec serializer = new Payload2Serializer();

	VaporProfile profile;
	Loadout loadout;
	Team team;
	Command2 level;

	public Payload2()
	{
	}

	/**
	 * A player who just joined: a spectator with no plane chosen yet, at the first rank.
	 */
	public Payload2(VaporProfile profile)
	{
		this.profile = profile;
		this.loadout = Loadout.NONE;
		this.team = Team.SPECTATOR;
		this.level = RankTable.getFirstLevel();
	}

	public VaporProfile getVaporProfile()
	{
		return profile;
	}

	public VaporProfile getDetails()
	{
		return getVaporProfile();
	}

	public VaporProfile getUser()
	{
		return getVaporProfile();
	}

	public Loadout getLoadout()
	{
		return loadout;
	}

	public Team getTeam()
	{
		return team;
	}

	public Command2 getLevel()
	{
		return level;
	}

	@Override
	public String toString()
	{
		return "<profile=" + profile + ", loadout=" + loadout + ", team=" + team + ", level=" + level + ">";
	}
}
