package unnamed;

class MenuButtonListener2 implements InputListener2 {
    final UpdateScreen owner;

    MenuButtonListener2(UpdateScreen updatescreen) {
        owner = updatescreen;
    }

    public void onEvent(GuiAction guievent) {
        // Only clicks return to the main menu.
        if(guievent.getType()==UiEvent.BUTTON_CLICKED)
            owner.app.getScreenManager().showMainMenu();
    }
}
