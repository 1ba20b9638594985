/*
 * A choice parameter over LWJGL display modes whose labels come from the owning ResolutionOption's
 * formatResolution.
 */
package unnamed;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeComboBox extends ChoiceParameter {
  final ResolutionOption owner;

  DisplayModeComboBox(ResolutionOption owner, String name, String description,
      DisplayMode[] modes, String[] labels) {
    super(name, description, modes, labels);
    this.owner = owner;
  }

  protected String formatMode(DisplayMode mode) {
    return this.owner.formatResolution(mode);
  }

  @Override
  protected String toLabel(Object value) {
    // Because of this cast, every value must be a DisplayMode.
    return formatMode((DisplayMode) value);
  }
}
