/*
 * On a button click, enables or disables the owner's menuHost according to the result of
 * soundEnabledCheckbox.fireFocused.
 */
package unnamed;

class JoinButtonListener implements InputListener2
{
   final SoundOptionsPanel owner;

   JoinButtonListener(final SoundOptionsPanel owner)
   {
      this.owner = owner;
   }

   public void onEvent(GuiAction event)
   {
      if(event.getType() == UiEvent.BUTTON_CLICKED)
      {
         this.owner.menuHost.setEnabled(owner.soundEnabledCheckbox.fireFocused());
      }
   }
}
