/*
 * Hides the list view's dropdown panel on a button click and ignores every other event type.
 */
package unnamed;

class CloseButtonListener implements InputListener2  {
    final ListView screen;

    CloseButtonListener(ListView w) {
        screen = w;
    }

    public void onEvent(GuiAction action) {
        if (action.getType() == UiEvent.BUTTON_CLICKED) {
            screen.dropdownPanel.setVisible(false);
        }
    }
}
