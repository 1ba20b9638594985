/*
 * Paints a solid rectangle whose color depends on the parent component's state. The shorter
 * constructors fill any omitted state color from the default color, so all five state colors are
 * set after construction; only the selected color can stay null. paintSelf first sets the color
 * for the parent's state, may then replace it with the selected color for a toggle option, and
 * finally fills the whole given size.
 */
package unnamed;

import java.awt.Dimension;

public class ButtonColors extends LayoutContainer {
  private Color2 defaultColor;
  private Color2 disabledColor;
  private Color2 focusedColor;
  private Color2 mouseOverColor;
  private Color2 pressedColor;
  /**
   * Optional; while it is null, toggle options are painted with their normal state color.
   */
  private Color2 selectedColor;
  
  public ButtonColors(Color2 defaultColor) {
    this(defaultColor, defaultColor);
  }
  
  public ButtonColors(Color2 defaultColor, Color2 disabledColor) {
    this(defaultColor, disabledColor, defaultColor);
  }
  
  public ButtonColors(Color2 defaultColor, Color2 disabledColor,
      Color2 focusedColor) {
    this(defaultColor, disabledColor, focusedColor,
        defaultColor, defaultColor);
  }
  
  public ButtonColors(Color2 defaultColor, Color2 disabledColor,
      Color2 focusedColor, Color2 mouseOverColor, Color2 pressedColor) {
    this.defaultColor = defaultColor;
    this.disabledColor = disabledColor;
    this.focusedColor = focusedColor;
    this.mouseOverColor = mouseOverColor;
    this.pressedColor = pressedColor;
  }
  
  public ButtonColors(Color2 defaultColor, Color2 disabledColor,
      Color2 focusedColor, Color2 mouseOverColor, Color2 pressedColor, Color2 selectedColor) {
    this(defaultColor, disabledColor, focusedColor, mouseOverColor, pressedColor);
    this.selectedColor = selectedColor;
  }

  @Override
  public void paintSelf(float partialTick, Dimension size, UiComponent parent) {
    // A state outside these five cases sets no color before the fill below.
    switch (parent.getState()) {
      case DEFAULT:
        GlRenderer.setColor(defaultColor);
        break;
        
      case MOUSE_OVER:
        GlRenderer.setColor(mouseOverColor);
        break;
        
      case FOCUSED:
        GlRenderer.setColor(focusedColor);
        break;
        
      case PRESSED:
        GlRenderer.setColor(pressedColor);
        break;    
        
      case DISABLED:
        GlRenderer.setColor(disabledColor);
        break;
    }
    
    // Comes after the switch so it overrides the state color whenever the toggle option's
    // fireFocused() returns true.
    if (selectedColor != null &&
        (parent instanceof ToggleOption) && 
        ((ToggleOption)parent).fireFocused()) {
      GlRenderer.setColor(selectedColor);
    }
    
    GlRenderer.fillRectExact(0, 0, size.width, size.height);
  }
  
  @Override
  public void layout() {
    // intentionally empty
  }
  
  /**
   * Covers only the five state colors; selectedColor keeps its current value.
   */
  public void setAllColors(Color2 color) {
    setColors(color, color, color, color, color);
  }
  
  public void setColors(Color2 defaultColor,
      Color2 disabledColor, Color2 focusedColor,
      Color2 mouseOverColor, Color2 pressedColor) {
    this.defaultColor = defaultColor;
    this.disabledColor = disabledColor;
    this.focusedColor = focusedColor;
    this.mouseOverColor = mouseOverColor;
    this.pressedColor = pressedColor;
  }
  
  public void setDisabledColor(Color2 disabledColor) {
    this.disabledColor = disabledColor;
  }
}
