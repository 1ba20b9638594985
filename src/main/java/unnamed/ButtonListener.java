/*
 * Closes the owning login welcome screen with show(false, null) on a button click and ignores
 * other event types.
 */
package unnamed;

class ButtonListener implements InputListener2
{
    final LoginWelcomeScreen owner;

    ButtonListener(LoginWelcomeScreen owner)
    {
        this.owner = owner;
    }

    public void onEvent(GuiAction event)
    {
        if(event.getType() == UiEvent.BUTTON_CLICKED)
            owner.show(false, null);
    }
}
