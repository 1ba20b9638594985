package unnamed;

class MostHelpfulAward extends ScoringRule {

	public String formatValue(PropertyOwner prop) {
		return Integer.toString((int) getScore(prop)) + " assists";
	}

	public String getLabel() {
		return "Most Helpful";
	}

	/**
	 * prop.assists must hold an Integer, or the cast and unboxing throw.
	 */
	public float getScore(PropertyOwner prop) {
		return (Integer) prop.assists.getValue();
	}
}
