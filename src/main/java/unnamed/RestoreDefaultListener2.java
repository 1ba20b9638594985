/*
 * On a button click, disables apply, switches the graphics settings to their defaults and focuses
 * the restore button with text naming those settings.
 */
package unnamed;

class RestoreDefaultListener2 implements InputListener2
{
    final OptionsWindow owner;

    RestoreDefaultListener2(OptionsWindow owner)
    {
        this.owner = owner;
    }

    public void onEvent(GuiAction e)
    {
        if (e.getType() == UiEvent.BUTTON_CLICKED) {
            owner.applyEnabled(false);
            owner.graphicsSettings.setUseDefaults(true);
            owner.restoreDefaultsButton.setFocus("Restore default "+
                    owner.graphicsSettings.getName(), owner.restoreDefaultsButton, UiEvent.MOUSE_OVER);
        }
    }
}
