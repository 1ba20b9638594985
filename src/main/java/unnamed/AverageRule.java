/*
 * Scores each player by the Integer value of their experience property as a float, and shows that
 * score as a whole number followed by XP.
 */
package unnamed;

/**
 * Most experience earned in the round.
 */
class AverageRule extends ScoringRule {
	public String getLabel() {
		return "Most Experience";
	}

	public float getScore(PropertyOwner player) {
		return ((Integer) player.experience.getValue()).floatValue();
	}

	public String formatValue(PropertyOwner player) {
		return Integer.toString((int) getScore(player)) + " XP";
	}
}
