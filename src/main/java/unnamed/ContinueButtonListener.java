package unnamed;

class ContinueButtonListener implements InputListener2 {
    final MainMenuScreen screen;

    ContinueButtonListener(MainMenuScreen w) {
        screen = w;
    }

    public void onEvent(GuiAction action) {
        if (action.getType() == UiEvent.BUTTON_CLICKED) {
            // The screen is deactivated before the app's server is started.
            screen.deactivate();
            screen.app.getServer().start();
        }
    }
}
