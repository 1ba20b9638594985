package unnamed;

/**
 * Opens the perk selector when a button-click event arrives, hiding the plane selection window
 * while it is shown.
 */
class ButtonClickListener7 implements InputListener2 {
   final PlaneSelectionUI owner;

   ButtonClickListener7(PlaneSelectionUI owner) {
      this.owner = owner;
   }

   public void onEvent(GuiAction action) {
      if(action.getType() == UiEvent.BUTTON_CLICKED) {
         // The selector starts from the owner's current config and reports back through a
         // PanelCallback wrapping this listener.
         this.owner.popup = new PerkSelector(this.owner.game, this.owner.currentConfig, true, new PanelCallback(this));
         this.owner.setWindowVisible(false);
         this.owner.popup.setActive(true);
         this.owner.popup.deactivate();
      }

   }
}
