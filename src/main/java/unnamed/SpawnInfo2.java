package unnamed;

/**
 * Whoever a shot, blast or kill is credited to: a plane, identified by its player's plane id and
 * its team.
 */
public interface SpawnInfo2 extends LevelScreen
{
	int getPlaneId();

	Team getTeam();
}
