/*
 * Handles email-field events on a LoginScreen by rechecking the email state and then refreshing
 * the login button after every event.
 */
package unnamed;

class FocusHandler4 implements InputListener2
{
   final LoginScreen owner;

   FocusHandler4(final LoginScreen owner)
   {
      this.owner = owner;
   }

   public void onEvent(GuiAction event)
   {
      if(event.getType() == UiEvent.KEY_TYPED || event.getType() == UiEvent.FOCUSED)
      {
         this.owner.updateEmailState();
      }
      else if(event.getType() == UiEvent.FOCUS_LOST)
      {
         if(!this.owner.hasEmail)
         {
            Layout.addListener(this.owner.emailBox);
         }
      }

      // This runs after either branch, so a listener added on focus loss is removed by the first
      // event seen once hasEmail is true.
      if(this.owner.hasEmail)
      {
         Layout.removeListener(this.owner.emailBox);
      }

      this.owner.updateLoginButton();
   }
}
