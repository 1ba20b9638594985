package unnamed;

/**
 * Told how the perk selector was left: closed (with the loadout it was opened with) or saved
 * (with the edited loadout).
 */
public interface PerkSelectionListener {
	void onPlaneSelected(Loadout loadout);

	void save(Loadout loadout);
}
