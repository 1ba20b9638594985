/*
 * Handles clicks on the options window's restore-defaults button: it turns applying off, sets the
 * sound setting to true, and retitles the button's tooltip from that setting's name.
 */
package unnamed;

/**
 * Restores defaults.
 */
class RestoreDefaultsListener implements InputListener2
{
    final OptionsWindow owner;

    RestoreDefaultsListener(OptionsWindow owner)
    {
        this.owner = owner;
    }
    
    /**
     * Called when the button is pressed.
     */
    public void onEvent(GuiAction event) 
    {
        if (event.getType() == UiEvent.BUTTON_CLICKED)
        {
            owner.applyEnabled(false);
            owner.soundSettings.setValue(true);
            owner.restoreDefaultsButton.setFocus(
                "Restore default " + owner.soundSettings.getName(), 
                owner.restoreDefaultsButton, 
                UiEvent.MOUSE_OVER);
        }
    }
}
