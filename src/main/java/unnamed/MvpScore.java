/*
 * Ranks players by their integer score property, widened to float for ranking and shown as "N
 * points".
 */
package unnamed;

/**
 * The highest score.
 */
class MvpScore extends ScoringRule {
	public String getLabel() {
		return "MVP";
	}

	public float getScore(PropertyOwner player) {
		return ((Integer) player.score.getValue()).floatValue();
	}

	public String formatValue(PropertyOwner player) {
		return Integer.toString((int) getScore(player)) + " points";
	}
}
