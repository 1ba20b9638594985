/*
 * Scroll pane view that always takes its parent's width and grows downward. Its preferred height
 * is the lowest child bottom plus the FlowLayout vertical gap, so only vertical scrolling arises.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ScrollablePanel extends JPanel implements Scrollable {
  @Override
  public void setBounds(int x, int y, int width, int height) {
    // Width always comes from the parent, so a parent must exist.
    super.setBounds(x, y, getParent().getWidth(), height);
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(getWidth(), computeContentHeight());
  }

  public Dimension getPreferredScrollableViewportSize() {
    // Uses JPanel's layout-based size, not the override above.
    return super.getPreferredSize();
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    // Orientation 1 is SwingConstants.VERTICAL. A unit step is 1% of the parent's extent and at
    // least 1, so height 250 gives 2 and height 80 gives 1.
    int unit = (orientation == 1) ? getParent().getHeight() : getParent().getWidth();
    unit /= 100;
    return ((unit == 0) ? 1 : unit);
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return ((orientation == 1) ? getParent().getHeight() : getParent().getWidth());
  }

  public boolean getScrollableTracksViewportWidth() {
    return true;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  private int computeContentHeight() {
    int contentHeight = 0;
    for (int i = 0; i < getComponentCount(); ++i) {
      Rectangle bounds = getComponent(i).getBounds();
      int bottomY = bounds.y + bounds.height;
      if (bottomY > contentHeight) {
        contentHeight = bottomY;
      }
    }
    // The layout must be a FlowLayout, or this cast throws.
    contentHeight += ((FlowLayout) getLayout()).getVgap();
    return contentHeight;
  }
}
