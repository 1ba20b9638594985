/*
 * Closes the target Palette when a button-click event arrives and ignores every other event type.
 */
package unnamed;

class ButtonClickListener16 implements InputListener2
{
   final Palette target;

   ButtonClickListener16(final Palette target)
   {
      this.target = target;
   }

   public void onEvent(GuiAction event)
   {
      if(event.getType() == UiEvent.BUTTON_CLICKED)
      {
         this.target.setOpen(false);
      }
   }
}
