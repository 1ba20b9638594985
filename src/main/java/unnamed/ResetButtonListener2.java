/*
 * On a button click, copies the pending game settings back into the live game, resets each
 * settings panel of the options window, and closes the window; other events are ignored.
 */
package unnamed;

class ResetButtonListener2 implements InputListener2 {
   final OptionsWindow owner;

   ResetButtonListener2(OptionsWindow window) {
      owner = window;
   }

   public void onEvent(GuiAction event) {
      if(event.getType() == UiEvent.BUTTON_CLICKED) {
         owner.game.copyFrom(owner.pendingGame);
         owner.networkSettings.reset();
         owner.graphicsSettings.reset();
         owner.soundSettings.reset();
         owner.controlsSettings.reset();
         owner.generalSettings.resetValues();
         owner.setOpen(false);
      }

   }
}
