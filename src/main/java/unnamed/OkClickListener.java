/*
 * On a button click, hides the dialog and sends a friend request carrying the selector's UUID when
 * the selector is complete, otherwise the typed username.
 */
package unnamed;

class OkClickListener implements InputListener2
{
   final AddFriendDialog dialog;

   OkClickListener(AddFriendDialog owner)
   {
      this.dialog = owner;
   }

   public void onEvent(GuiAction ae)
   {
      if (ae.getType() != UiEvent.BUTTON_CLICKED)
      {
         return;
      }

      dialog.window.setShown(false);
      Profile packet = new Profile();

      if (dialog.idSelector.isComplete())
      {
         packet.setVaporId(dialog.idSelector.getUuid());
      }
      else
      {
         packet.setUsername(dialog.inputField.getText());
      }

      dialog.manager.sendFriendRequest(packet);
   }
}
