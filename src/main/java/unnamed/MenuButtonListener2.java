package unnamed;

class MenuButtonListener2 implements InputListener2 {
    final UpdateScreen owner;

    MenuButtonListener2(UpdateScreen updatescreen) {
        owner = updatescreen;
    }

    public void onEvent(GuiAction guievent) {
        // Only clicks cancel the update and exit the game ("Cancel and Exit").
        if(guievent.getType()==UiEvent.BUTTON_CLICKED)
            owner.app.getContext().onExit();
    }
}
