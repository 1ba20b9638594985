/*
 * Scores a player by the sum of kills and assists, and shows that sum as a whole number of
 * takedowns.
 */
package unnamed;

/**
 * Most takedowns: kills and assists together.
 */
class DemolitionExpertPerk extends ScoringRule {
	public String getLabel() {
		return "Demolition Expert";
	}

	public float getScore(PropertyOwner player) {
		// Both property values are cast to Integer, so for example 4 kills and 3 assists score
		// 7.0.
		return ((Integer) player.kills.getValue()).floatValue() + ((Integer) player.assists.getValue()).floatValue();
	}

	public String formatValue(PropertyOwner player) {
		return Integer.toString((int) getScore(player)) + " takedowns";
	}
}
