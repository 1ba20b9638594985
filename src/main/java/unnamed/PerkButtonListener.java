/*
 * Handles one perk slot's button in the perk selector: a click hides the slot panel and opens a
 * perk list beside it, and focus writes a hint naming the first perk key binding into the
 * selector's title. perkIndex 0 is red, 1 green and 2 blue, and it selects both the perk list with
 * the current choice read from the plane copy and the colour word in the hint.
 */
package unnamed;

import java.util.List;

class PerkButtonListener implements InputListener2 {

	final PerkSelector owner;
	private final CheckBoxBase panel;
	private final int perkIndex;
	private final ItemDetailPanel perkType;

	PerkButtonListener(PerkSelector selector, CheckBoxBase panel, int perkIndex, ItemDetailPanel perkType) {
        this.owner = selector;
		this.panel = panel;
		this.perkIndex = perkIndex;
		this.perkType = perkType;
	}

	public void onEvent(GuiAction e) {
		UiEvent eventType = e.getType();
		if (eventType == UiEvent.BUTTON_CLICKED) {
			panel.setVisible(false);
			FocusableWindow popup = owner.createBackground();
			List<Unlockable> perks = null;
			Unlockable selected = null;
			if (perkIndex == 0) {
				// Red perks are looked up per plane; green and blue ones by category only.
				perks = (List<Unlockable>) PerkRegistry.redPerksByPlane.get(owner.planeClone.getPlane());
				selected = owner.planeClone.getRedPerk();
			} else if (perkIndex == 1) {
				perks = (List<Unlockable>) PerkRegistry.perksByType.get(UnlockCategory.PERK_GREEN);
				selected = owner.planeClone.getGreenPerk();
			} else {
				perks = (List<Unlockable>) PerkRegistry.perksByType.get(UnlockCategory.PERK_BLUE);
				selected = owner.planeClone.getBluePerk();
			}

			// The first perk is passed as the default, so an empty list throws here before select
			// marks the plane's current choice.
			owner.parentScreen = new PlaneCustomizationPanel(owner.gameContext, new PerkChoiceCallback(this, perkIndex,
					perkType, panel, popup), perks, (Unlockable) perks.get(0), true);
			owner.parentScreen.setOpen(true);
			owner.parentScreen.isShowing();
			owner.parentScreen.select(selected);
			owner.parentScreen.setPosition(panel.getRight() + Layout.getVersion(), panel.getLocation().y);
		} else if (eventType == UiEvent.FOCUSED) {
			String colorName = "Red";
			if (perkIndex == 1) {
				colorName = "Green";
			} else if (perkIndex == 2) {
				colorName = "Blue";
			}

			owner.titleLabel.setText("Press " + ((KeyBinding) owner.planeDesign.perkControl.getKeyBindings().get(0)).toString()
					+ " to change " + colorName + " Perk");
		}

	}
}
