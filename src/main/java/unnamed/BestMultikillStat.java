/*
 * Scores a player by their best multikill, read as an Integer property, and shows that score as a
 * whole number.
 */
package unnamed;

class BestMultikillStat extends ScoringRule {
	@Override
	public String getLabel() {
		return "Best Multikill";
	}

	@Override
	public String formatValue(PropertyOwner player) {
		return Integer.toString((int) this.getScore(player));
	}

	@Override
	public float getScore(PropertyOwner player) {
		return ((Integer) player.bestMultikill.getValue()).floatValue();
	}
}
