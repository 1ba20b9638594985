/*
 * Ranks players by their kills property, read as a float score.
 */
package unnamed;

/**
 * Most kills.
 */
class MostDeadlyStat extends ScoringRule {
	public String getLabel() {
		return "Most Deadly";
	}

	public float getScore(PropertyOwner player) {
		return ((Integer) player.kills.getValue()).floatValue();
	}

	public String formatValue(PropertyOwner player) {
		// Casting back gives a whole count, e.g. "5 kills".
		return Integer.toString((int) getScore(player)) + " kills";
	}
}
