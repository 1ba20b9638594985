/*
 * Perk-selector listener for one plane slot button. On save it stores the chosen loadout on that
 * button. It then gathers the loadouts of all slots and hands them to the owner's mode. It reshows
 * the plane selection window and returns focus to the button.
 */
package unnamed;

class ApplyListener implements PerkSelectionListener {
   final PlaneSelectionUI owner;
   private final AnimatedButton button;

   ApplyListener(PlaneSelectionUI owner, AnimatedButton button) {
      this.owner = owner;
      this.button = button;
   }

   /**
    * Each slot is cast to AnimatedButton, so the owner's slots list must hold only those.
    */
   public void save(Loadout loadout) {
      this.button.setLoadout(loadout);
      // The array is sized to the slot count and filled in slot order, so index i is the loadout
      // of slot i, including the one just set.
      Loadout[] loadouts = new Loadout[this.owner.slots.size()];

      for(int index = 0; index < loadouts.length; ++index) {
         loadouts[index] = ((AnimatedButton)this.owner.slots.get(index)).getLoadout();
      }

      this.owner.mode.handleAll(loadouts);
      this.owner.setWindowVisible(true);
      this.owner.isWindowShown();
      this.button.requestFocus();
   }

   /**
    * Closing the selector without saving goes back to the plane selection, on the same button.
    */
   public void onPlaneSelected(Loadout loadout) {
      this.owner.setWindowVisible(true);
      this.button.requestFocus();
   }
}
