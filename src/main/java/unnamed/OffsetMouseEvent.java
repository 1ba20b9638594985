package unnamed;

/**
 * A mouse event seen at another position: x and y are replaced, everything else (button, wheel,
 * double click, consumed state) is the wrapped event's, so consuming it consumes the original.
 */
public class OffsetMouseEvent extends MouseInputEvent {
  private final MouseInputEvent event;
  private final int x;
  private final int y;

  public OffsetMouseEvent(MouseInputEvent event, int x, int y) {
    super(event.getSource());
    this.event = event;
    this.x = x;
    this.y = y;
  }

  public int getButton() {
    return event.getButton();
  }

  public boolean isPressed() {
    return event.isPressed();
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWheelDelta() {
    return event.getWheelDelta();
  }

  public boolean isDoubleClick() {
    return event.isDoubleClick();
  }

  public boolean isConsumed() {
    return event.isConsumed();
  }

  public void consume() {
    event.consume();
  }
}
