/*
 * Assembles the pieces of a button look: a nine-patch border built from five skin image sets, a
 * set of text colors and a key-highlight label. Each piece is paired with grid constraints, and
 * callers read the two sides through getFirst and getSecond.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class ButtonStyle implements ItemSource {
  public static final Color2 SHADOW_COLOR = new Color2(-8844540);
  public static final Color2 DISABLED_COLOR = new Color2(-4188408);
  public static final Color2 PRESSED_COLOR = new Color2(-49618);
  public static final Color2 FOCUSED_COLOR = new Color2(-9605779);
  public static final Color2 DEFAULT_COLOR = new Color2(-4188408);

  /**
   * Parallel to layoutSpecs: the entry at index i here is laid out by the entry at index i there.
   */
  private List components = new ArrayList();
  private List layoutSpecs = new ArrayList();

  public ButtonStyle(ImageLoader imageLoader, ResourceManager resourceManager) {
    // Components.
    SceneLayout def = ImageLoader.loadSkin("images/altitude_ui_images/ui/components/button/button_default_border/", resourceManager);
    SceneLayout disabled = ImageLoader.loadSkin("images/altitude_ui_images/ui/components/button/button_disabled_border/", resourceManager);
    SceneLayout fg = ImageLoader.loadSkin("images/altitude_ui_images/ui/components/button/button_focused_border/", resourceManager);
    SceneLayout pressed = ImageLoader.loadSkin("images/altitude_ui_images/ui/components/button/button_pressed_border/", resourceManager);
    SceneLayout mouseOver = ImageLoader.loadSkin("images/altitude_ui_images/ui/components/button/button_mouseover_border/", resourceManager);
    // Skins go in as default, mouse-over, focused, pressed, disabled, with the sixth slot null and
    // 12-pixel insets on every side.
    final NinePatchBorder border = new NinePatchBorder(def, mouseOver, fg, pressed, disabled, null, new Insets(12, 12, 12, 12), Color2.WHITE);

    final ButtonColors textColors = new ButtonColors(DEFAULT_COLOR, FOCUSED_COLOR, PRESSED_COLOR, DISABLED_COLOR, SHADOW_COLOR);
    final KeyHighlightLabel label = new KeyHighlightLabel(imageLoader.getFont(), imageLoader.getFontColor(), 6);

    // Bind.
    components.add(border);
    // Each component add is followed by its constraints add, keeping both lists index-aligned;
    // reordering one without the other mismatches layout.
    layoutSpecs.add(new GridConstraints(0, 2, 6));
    components.add(textColors);
    layoutSpecs.add(new GridConstraints(1, 1, 1));
    components.add(label);
    layoutSpecs.add(new GridConstraints(4, 4, 6));
  }

  public List getFirst() {
    return components;
  }

  public List getSecond() {
    return layoutSpecs;
  }
}
