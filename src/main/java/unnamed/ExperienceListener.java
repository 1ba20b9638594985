package unnamed;

/**
 * Follows the experience stat: when the experience reaches a new rank, the store's rank is
 * updated and its listeners are told.
 */
class ExperienceListener implements IntValueListener {
	final RecordStore owner;

	ExperienceListener(RecordStore owner) {
		this.owner = owner;
	}

	public void accept(int experience) {
		Command2 rank = RankTable.getLevelForXp(experience);
		if (rank == owner.stats)
			return;
		owner.stats = rank;
		// A copy, so a listener may remove itself while being told.
		Object[] listeners = owner.listeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			((GameEventSource) listeners[i]).onEvent(rank);
		}
	}
}
