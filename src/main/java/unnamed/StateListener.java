package unnamed;

/**
 * Told when the player picks a team on the team selection screen.
 */
interface StateListener
{
	void onStateChange(TeamSelectMode mode, Team team);
}
