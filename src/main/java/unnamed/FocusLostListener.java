/*
 * Collapses the list view's dropdown when a focus-lost event arrives while it is expanded; every
 * other event is ignored.
 */
package unnamed;

class FocusLostListener implements InputListener2 {
   final ListView listView;

   FocusLostListener(ListView listView) {
      this.listView = listView;
   }

   public void onEvent(GuiAction action) {
      if(action.getType() == UiEvent.FOCUS_LOST && this.listView.dropdown.isExpanded()) {
         this.listView.dropdown.setExpanded(false);
      }

   }
}
