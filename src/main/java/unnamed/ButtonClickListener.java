/*
 * Reacts to a click from the perk selector by first deactivating the selector, then passing its
 * plane to its listener.
 */
package unnamed;

class ButtonClickListener implements InputListener2 {
  final PerkSelector owner;

  ButtonClickListener(PerkSelector z) {
    owner = z;
  }

  /**
   * Events of any other type are ignored.
   */
  public void onEvent(GuiAction action) {
    if (action.getType() == UiEvent.BUTTON_CLICKED) {
      owner.setActive(false);
      owner.listener.onPlaneSelected(owner.plane);
    }
  }

}
