package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Lays out child parts left to right. Width is the sum of the children's widths and height is the
 * tallest child's height.
 */
public class CompositePart extends ObjectGroup {
  private int maxHeight;
  private int totalWidth;
  private EdgeChild edChild;

  /**
   * Only the last EdgeChild added is kept; a later one replaces an earlier one.
   */
  public void addChild(ObjectGroup part) {
    children.add(part);
    if (part instanceof EdgeChild)
      edChild = (EdgeChild)part;
  }

  @Override
  public void layout() {
    // The sizes are cached, so layout must run again after children change or getWidth and
    // getHeight go stale. For example, children 10x5 and 20x8 give 30x8.
    totalWidth = 0;
    maxHeight = 0;

    for (ObjectGroup part: (List<ObjectGroup>) children) {
      totalWidth += part.getWidth();
      if (part.getHeight() > maxHeight)
        maxHeight = part.getHeight();
    }
  }

  @Override
  public int getHeight() {
    return maxHeight;
  }

  @Override
  public int getWidth() {
    return totalWidth;
  }

  @Override
  public void render(float elapsed, int x, int y, int width, int height) {
    int curX = x;
    int curY = y;
    for (int i = 0, size = children.size(); i < size; i++) {
      ObjectGroup part = (ObjectGroup)children.get(i);
      // A Spacer in first position is not drawn and does not advance curX, so the next part starts
      // at x.
      if (i == 0 && curX == x && part instanceof Spacer) {
        continue;
      }

      part.render(elapsed, curX, curY, width, height);
      curX += part.getWidth();
      // Stops once the right edge is passed. The part that crossed the edge has already been
      // drawn.
      if (curX > x + width) {
        break;
      }
    }
  }

  @Override
  public void handleInput(MouseInputEvent mie) {

    // keep track of our offset so we can tell which part it intended to affect
    int xOffset = 0;

    // test the input against each of our parts
    for (int i = 0; i < children.size() && !mie.isConsumed(); i++) {
      ObjectGroup part = (ObjectGroup)children.get(i);
      // A Spacer in first position is skipped, as in render.
      if (i == 0 && part instanceof Spacer) {
        continue;
      }

      // parts under the x position, and active parts, get the input
      // relative to their own offset
      if ((xOffset <= mie.getX() && xOffset + part.getWidth() >= mie.getX()) ||
            part.isActive()) {
        // The event x is made relative to the part's left edge. Active parts get the event even
        // when the pointer is outside them.
        part.handleInput(mie.withOffset(mie.getX() - xOffset, mie.getY()));
      } else {

        // outside the part: reset it unless it is active
        // while button 0 is held
        if (!part.isActive() || !mie.isKeyHeld(0)) {
          part.resetAll();
        }
      }

      // Offsets advance in the same order and by the same widths as in render.
      xOffset += part.getWidth();
    }
  }

  @Override
  public List asList(int indentDepth) {
    // Returns this part as a single entry; indentDepth is not used.
    return Arrays.asList(new ObjectGroup[] { this });
  }
  
  public List getChildren(){
	  return this.children;
  }
  
  @Override
  public String toString(){
	  StringBuilder stringBuilder = new StringBuilder();
	  for(ObjectGroup group : (List<ObjectGroup>) this.children){
		  stringBuilder.append(group.toString());
	  }
	  return stringBuilder.toString();
  }
  
  public EdgeChild getEdChild(){
	  return this.edChild;
  }
}
