package unnamed;

/**
 * The best ratio of kills to deaths; no deaths count as one.
 */
class MaximumRule extends ScoringRule {
	public String getLabel() {
		return "Best Kill/Death Ratio";
	}

	public float getScore(PropertyOwner player) {
		int kills = ((Integer) player.kills.getValue()).intValue();
		int deaths = ((Integer) player.deaths.getValue()).intValue();
		return kills / (float) Math.max(1, deaths);
	}

	public String formatValue(PropertyOwner player) {
		// Two decimals: 7 kills and 3 deaths give 2.33.
		return String.valueOf(Math.round(getScore(player) * 100) / 100f) + " K/D";
	}
}
