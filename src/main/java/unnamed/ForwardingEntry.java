/*
 * Check box whose checked state is copied onto the detail panel's unlocked flag each time it is
 * set.
 */
package unnamed;

class ForwardingEntry extends CheckBoxBase {
   final PerkSelector perkSelector;
   private final ItemDetailPanel detailPanel;

   ForwardingEntry(PerkSelector perkSelector, ResourceManager resources, ItemDetailPanel detailPanel) {
      super(resources);
      this.perkSelector = perkSelector;
      this.detailPanel = detailPanel;
   }

   @Override
   public void setChecked(boolean checked) {
      super.setChecked(checked);
      this.detailPanel.setUnlocked(checked);
   }
}
