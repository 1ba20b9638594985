/*
 * A scoring rule with an empty label and empty text that scores every owner zero.
 */
package unnamed;

class EmptyTextProvider extends ScoringRule {
	@Override
	public String getLabel() {
		return "";
	}

	@Override
	public String formatValue(PropertyOwner p) {
		return "";
	}

	@Override
	public float getScore(PropertyOwner p) {
		return 0;
	}
}
