/*
 * Handles perk picker callbacks for a plane selection screen reached through owner.owner. Choosing
 * another perk switches the cloned plane to that perk's plane type and rebuilds the preview;
 * cancelling hides the picker, restores the main panel and the first perk slot.
 */
package unnamed;

class SelectionListener2 implements SelectionCallback
{
	final PlaneSelectListener owner;
	private final FocusableWindow window;

	SelectionListener2(PlaneSelectListener owner, FocusableWindow window)
	{
		this.owner = owner;
		this.window = window;
	}

	public void onSelect(Unlockable item)
	{
		PlaneType2 selectedType = owner.owner.planeClone.getPlane();

		// Returns early when the item is already the current plane type's perk, so no model is
		// rebuilt.
		if(PerkRegistry.planePerks.get(selectedType) == item){
			return;
		}

		PlaneType2 type = (PlaneType2) PerkRegistry.perkPlanes.get(item);
		owner.owner.planeClone.setPlane(type);

		// Resets the red perk index to 0 before the new model is created from the clone.
		owner.owner.planeClone.setRedPerkIndex(0);
		Plane newModel = PlaneType2.create(owner.owner.gameContext, owner.owner.planeClone, 0,
						                   PerkSelector.getPlaneColor(owner.owner.planeClone));
		owner.owner.planeView.update(newModel, item);
	}

	public void onCancel()
	{
		owner.owner.mainPanel.setLocked(false);

		owner.owner.mainPanel.requestFocus();
		window.setVisible(false);
		owner.owner.mainPanel.setVisible(true);

		((ItemDetailPanel) owner.owner.perkSlots.get(0)).setAchievement(owner.owner.planeClone.getRedPerk());
		((CheckBoxBase) owner.owner.perkPanels.get(0)).requestFocus();
		// The first perk panel is activated only when the screen is editable.
		if(owner.owner.editable){
			((CheckBoxBase) owner.owner.perkPanels.get(0)).activate();
		}

		owner.owner.buildIcons();
	}
}
