package unnamed;

/**
 * Ends the choice of one perk in the perk selector: a chosen perk goes into the loadout and its
 * slot, then the slot comes back (also when cancelled).
 */
class PerkChoiceCallback implements SelectionCallback {
	final PerkButtonListener owner;
	private final int perkIndex;
	private final ItemDetailPanel detail;
	private final CheckBoxBase panel;
	private final FocusableWindow popup;

	PerkChoiceCallback(PerkButtonListener owner, int perkIndex, ItemDetailPanel detail, CheckBoxBase panel,
			FocusableWindow popup) {
		this.owner = owner;
		this.perkIndex = perkIndex;
		this.detail = detail;
		this.panel = panel;
		this.popup = popup;
	}

	public void onSelect(Unlockable item) {
		Loadout plane = owner.owner.planeClone;
		if (perkIndex == 0)
			plane.setRedPerk(item);
		else if (perkIndex == 1)
			plane.setGreenPerk(item);
		else
			plane.setBluePerk(item);
		detail.setAchievement(item);
	}

	public void onCancel() {
		popup.setVisible(false);
		panel.setVisible(true);
		panel.requestFocus();
		owner.owner.buildIcons();
	}
}
