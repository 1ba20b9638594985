package unnamed;

/**
 * How the player left the team selection: by letting the game choose, or by choosing a team.
 */
public enum TeamSelectMode {
	AUTO_SELECT,
	CHOSE_TEAM;
}
