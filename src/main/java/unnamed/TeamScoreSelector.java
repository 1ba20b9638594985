package unnamed;

/**
 * Values planes of the given type by their kills since their last death; other planes are worth
 * nothing.
 */
class TeamScoreSelector extends TargetSelector {
	private final PlaneType2 type;

	TeamScoreSelector(PlaneType2 type) {
		this.type = type;
	}

	public int resolveFor(Plane plane) {
		if (plane.getClassInfo() == type) {
			return plane.getKills();
		}
		return 0;
	}
}
