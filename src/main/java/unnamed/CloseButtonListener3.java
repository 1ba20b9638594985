/*
 * Cancel-button listener for the key dialog. On a click it hides the window, reports cancellation
 * to the registration listener, then calls sendDisconnect on the game client.
 */
package unnamed;

class CloseButtonListener3 implements InputListener2 {
    final KeyRegistrationWindow owner;

    CloseButtonListener3(KeyRegistrationWindow keyRegistrationWindow) {
        owner = keyRegistrationWindow;
    }

    public void onEvent(GuiAction guievent) {
        if(guievent.getType()==UiEvent.BUTTON_CLICKED) {
            owner.window.setVisible(false);
            owner.listener.onCancelled();
            owner.game.sendDisconnect();
        }
    }
}
