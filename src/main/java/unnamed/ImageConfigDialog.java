/*
 * Dialog that edits the transform of a list of drawable items. The first item's sprite previews in
 * a panel, and its transform seeds the settings on reset. Applying updates the preview, and
 * closing writes the settings into every item before hiding.
 */
package unnamed;

import java.util.List;

/**
 * Allows configuration of images.
 */
public class ImageConfigDialog extends TransformDialog {
  private List pendingItems;

  private final DrawableTransform itemPanel = new DrawableTransform();

  /**
   * @return the drawable transform
   */
  public DrawableTransform refresh() {
    return itemPanel;
  }

  public ImageConfigDialog() {
    super("Configure Image");
  }

  /**
   * The list must be non-empty, since its first element is read at once.
   */
  public void showItems(List items) {
    pendingItems = items;
    itemPanel.setSprite(((DrawableTransform) items.iterator().next()).getSprite());
    setVisible(true);
  }

  /**
   * showItems must run first, because pendingItems is only set there.
   */
  public void reset() {
    DrawableTransform p = (DrawableTransform) pendingItems.iterator().next();
    applySettings(new TransformState(p.getTransform()));
  }

  public void onApplied() {
    super.onApplied();
    itemPanel.setTransform(getSettings());
  }

  public void close() {
    for (int i = 0; i < pendingItems.size(); i++) {
      ((DrawableTransform) pendingItems.get(i)).setTransform(getSettings());
    }
    setVisible(false);
  }
}
