/*
 * On a button click, commits the first section with pending changes, checked in the fixed order
 * network, graphics, sound, controls, then general (which is tested with isDirty). One click
 * commits at most one section.
 */
package unnamed;

class ButtonClickListener6 implements InputListener2 {
  final OptionsWindow owner;

  ButtonClickListener6(OptionsWindow owner) {
    this.owner = owner;
  }

  public void onEvent(GuiAction action) {
    if (action.getType() == UiEvent.BUTTON_CLICKED) {
      if (owner.networkSettings.isPending())
        owner.networkSettings.commit();
      else if (owner.graphicsSettings.isPending())
        owner.graphicsSettings.commit();
      else if (owner.soundSettings.isPending())
        owner.soundSettings.commit();
      else if (owner.controlsSettings.isPending())
        owner.controlsSettings.commit();
      else if (owner.generalSettings.isDirty())
        owner.generalSettings.commit();
    }
  }
}
