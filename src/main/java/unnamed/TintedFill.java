/*
 * Node that is always done and never updates. collide ignores the range and gives the callback the
 * start effect with the start value, then the end effect with the end value.
 */
package unnamed;

public class TintedFill extends BaseNode {
  private int startValue;

  private int endValue;

  Color2 tint;

  public TintedFill(int startOffset, int endOffset, Color2 tintColor) {
    startValue = startOffset;
    endValue = endOffset;
    tint = tintColor;
  }

  public boolean isDone() {
    return true;
  }

  public void update() {

  }

  /**
   * Both effects are created in field initializers, so they exist before the constructor body
   * runs.
   */
  private TimeListener startEffect = new BackgroundRenderer(this);

  private TimeListener endEffect = new ColorFadeRenderer(this);

  public void collide(Rect range, IndexedCallback cb) {
    cb.invoke(startEffect, startValue);

    cb.invoke(endEffect, endValue);
  }
}
