/*
 * Listener that activates the wizard's next button when a button-click event arrives; every other
 * event type is ignored.
 */
package unnamed;

class ButtonClickHandler implements InputListener2 {
    final AccountInfoWizard screen;

    ButtonClickHandler(AccountInfoWizard accountInfoWizard) {
        this.screen = accountInfoWizard;
    }

    public void onEvent(GuiAction guiAction) {
        if (guiAction.getType() == UiEvent.BUTTON_CLICKED) {
            this.screen.nextButton.activate();
        }
    }
}
