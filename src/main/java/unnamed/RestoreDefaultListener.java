/*
 * On a button click, disables the options window's apply control, shows its general settings and
 * calls setFocus on the restore-defaults button. The call passes text naming the settings' title
 * and the mouse-over event.
 */
package unnamed;

class RestoreDefaultListener implements InputListener2 {
    final OptionsWindow panel;

    RestoreDefaultListener(OptionsWindow optionsPanel) {
        this.panel = optionsPanel;
    }

    public void onEvent(GuiAction guiAction) {
        if (guiAction.getType() == UiEvent.BUTTON_CLICKED) {
            this.panel.applyEnabled(false);
            this.panel.generalSettings.setVisible(true);
            this.panel.restoreDefaultsButton.setFocus("Restore default " + this.panel.generalSettings.getTitle(), this.panel.restoreDefaultsButton, UiEvent.MOUSE_OVER);
        }
    }
}
