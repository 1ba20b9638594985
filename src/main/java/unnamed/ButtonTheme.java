/*
 * Builds a black button skin from three layered parts and exposes them as two parallel lists.
 * getFirst returns the skins and getSecond the grid constraints, and the entry at each index in
 * one list belongs to the same index in the other. The constructor loads one nine-patch layout per
 * button state, then adds a border, a flat color fill and a key-highlight label, in that order.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class ButtonTheme implements ItemSource {
  public static final Color2 shadowColor = new Color2(0xFF1D1D1D);
  public static final Color2 normalColor = new Color2(0xFF303030);
  public static final Color2 focusColor = new Color2(0xFF5B5B5B);
  public static final Color2 hoverColor = new Color2(0xFF6D6D6D);
  public static final Color2 accentColor = new Color2(0xFF303030);

  private List skins = new ArrayList();
  private List layouts = new ArrayList();

  public List getFirst() {
    return skins;
  }
  
  public List getSecond() {
    return layouts;
  }
  
  public ButtonTheme(ImageLoader loader, ResourceManager context) {
    SceneLayout layout = ImageLoader.loadLayout(
        "images/altitude_ui_images/ui/components/button/button_black_default/", context);
    SceneLayout disabled = ImageLoader.loadLayout(
        "images/altitude_ui_images/ui/components/button/button_black_disabled/", context);
    SceneLayout focused = ImageLoader.loadLayout(
        "images/altitude_ui_images/ui/components/button/button_black_focused/", context);
    SceneLayout pressed = ImageLoader.loadLayout(
        "images/altitude_ui_images/ui/components/button/button_black_pressed/", context);
    SceneLayout hover = ImageLoader.loadLayout(
        "images/altitude_ui_images/ui/components/button/button_black_mouseover/", context);
    NinePatchBorder border = new NinePatchBorder(layout, hover,
        focused, pressed, disabled, null,
        new Insets(12, 12, 12, 12), Color2.WHITE);
    
    // Arguments follow ButtonColors' default, disabled, focused, mouse-over, pressed order, so
    // accentColor becomes the default fill and shadowColor the pressed fill.
    ButtonColors colors = new ButtonColors(accentColor, hoverColor,
        focusColor, normalColor, shadowColor);
    KeyHighlightLabel label = new KeyHighlightLabel(loader.getFont(),
        loader.getColor(), 6);
    
    // Each add to skins is paired with an add to layouts, which keeps the two lists the same
    // length and in the same order.
    skins.add(border);
    layouts.add(new GridConstraints(0, 2, 6));
    
    skins.add(colors);
    layouts.add(new GridConstraints(1, 1, 1));
    
    skins.add(label);
    layouts.add(new GridConstraints(4, 4, 6));
  }
}
