/*
 * Routes the events of one plane slot button. Hovering an inactive button highlights its text
 * field. A click opens the owner's popup unless the slot is locked. Focus updates the owner's hint
 * from the text field.
 */
package unnamed;

class ButtonEventListener implements InputListener2 {

    final PlaneSelectionUI owner;

    private final AnimatedButton target;
    private final TextField hover;
    /**
     * Slot index checked against the owner's locked slots.
     */
    private final int index;

    ButtonEventListener(PlaneSelectionUI orderUI,
                        AnimatedButton animatedbutton,
                        TextField textfield,
                        int i) {
        owner = orderUI;
        target = animatedbutton;
        hover = textfield;
        index = i;
    }

    public void onEvent(GuiAction event) {
        if (event.getType() == UiEvent.MOUSE_OVER) {
            if (target.isActive() == false) {
                hover.highlight();
            }
        } else if (event.getType() == UiEvent.BUTTON_CLICKED) {
            if (owner.isLockedSlot(index) == false) {
                owner.showPopup(target);
            }
        } else if (event.getType() == UiEvent.FOCUSED) {
            owner.updateHint(hover);
        }
    }
}
