/*
 * Reacts to input on one unlockable item in a PlaneCustomizationPanel. A click on an item the game
 * reports as unlocked passes it to the panel's closeCallback and closes the panel. A click on a
 * locked item, or gaining focus, checks the details box and enlarges the highlight. Gaining focus
 * also passes the item to the callback. Losing focus clears both.
 */
package unnamed;

class ButtonStateListener implements InputListener2 {
   final PlaneCustomizationPanel owner;
   private final Unlockable achievement;
   private final CheckBoxBase details;
   private final ImageDisplay highlight;
   
   ButtonStateListener(PlaneCustomizationPanel owner,
      Unlockable achievement, CheckBoxBase details, ImageDisplay highlight) {
      this.owner = owner;
      this.achievement = achievement;
      this.details = details;
      this.highlight = highlight;
   }

   public void onEvent(GuiAction action) {
      if (action.getType() == UiEvent.BUTTON_CLICKED) {
         if (owner.game.getFsmSubsystem().isUnlocked(achievement)) {
            owner.closeCallback.onSelect(achievement);
            owner.setOpen(false);
         } else {
            details.setChecked(true);
            highlight.setLargeFont(true);
         }
      } else if (action.getType() == UiEvent.FOCUSED) {
         owner.closeCallback.onSelect(achievement);
         details.setChecked(true);
         highlight.setLargeFont(true);
      } else if (action.getType() == UiEvent.FOCUS_LOST) {
         details.setChecked(false);
         highlight.setLargeFont(false);
      }
   }
}
