/*
 * On a button click, disables the wizard's OK button and then advances its pages; other event
 * types are ignored.
 */
package unnamed;

class ButtonClickHandler3 implements InputListener2 {
   final AccountInfoWizard panel;

   ButtonClickHandler3(AccountInfoWizard panel) {
      this.panel = panel;
   }

   public void onEvent(GuiAction action) {
      if (action.getType() == UiEvent.BUTTON_CLICKED) {
         this.panel.okButton.setEnabled(false);
         this.panel.pages.advance();
      }
   }
}
