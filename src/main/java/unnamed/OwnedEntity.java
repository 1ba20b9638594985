package unnamed;

class OwnedEntity extends AnimatedButton {
	final PlaneSelectionUI owner2;

	OwnedEntity(PlaneSelectionUI planeSelectionUI, AltitudeGame game, Loadout loadout, int resources) {
		super(game, loadout, resources);
		owner2 = planeSelectionUI;
	}

	/**
	 * Updates the selection screen's hint for this button whenever it gains focus.
	 */
	@Override
	public void onFocusGained() {
		super.onFocusGained();
		owner2.updateHint((TextField) this);
	}
}
