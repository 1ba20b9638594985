/*
 * Hides the owning options menu when a button-clicked event arrives; every other event type is
 * ignored.
 */
package unnamed;

class ButtonClickListener4 implements InputListener2 {
    final OptionsMenu owner;
    ButtonClickListener4(OptionsMenu owner) {
      this.owner = owner;
    }
    public void onEvent(GuiAction event) {
      if (event.getType() == UiEvent.BUTTON_CLICKED) {
        owner.setVisible(false);
      }
    }
  }
