/*
 * A button click hides the owning window and then, if the window has a listener, tells it the user
 * closed the window.
 */
package unnamed;

/**
 * Event handler to close window.
 */
class CloseOnClickListener implements InputListener2 {

    final FocusableWindow owner;

    CloseOnClickListener(FocusableWindow pFocusableWindow) {
        owner = pFocusableWindow;
    }

    public void onEvent(GuiAction event) {
        if (event.getType() == UiEvent.BUTTON_CLICKED) {
            owner.setVisible(false);

            if (owner.listener != null)
                owner.listener.onEvent(new GuiAction(UiEvent.WINDOW_CLOSED_BY_USER));
        }
    }

}
