package unnamed;

class ContinueButtonListener implements InputListener2 {
    final MainMenuScreen screen;

    ContinueButtonListener(MainMenuScreen w) {
        screen = w;
    }

    public void onEvent(GuiAction action) {
        if (action.getType() == UiEvent.BUTTON_CLICKED) {
            // The screen is deactivated before the account is logged off.
            screen.deactivate();
            screen.session.sendDisconnect(); screen.app.onConnectionTerminated();
        }
    }
}
