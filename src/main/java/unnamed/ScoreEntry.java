package unnamed;

/**
 * A player and the score a scoring rule gives them.
 */
class ScoreEntry {
	PlayerSlot player;
	float score;
}
