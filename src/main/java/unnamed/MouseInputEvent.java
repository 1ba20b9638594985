/*
 * Base of mouse events. Subclasses supply position, button, press state, wheel delta, double-click
 * and consumption, while this class adds binding matching, offsetting, and key and mouse-button
 * state taken from the InputState source. create builds a SettingsData, and withOffset wraps this
 * event in an OffsetMouseEvent.
 */
package unnamed;

public abstract class MouseInputEvent {
  private final InputState source;

  public MouseInputEvent(InputState source) {
    this.source = source;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("<");
    sb.append("x=").append(getX());
    sb.append(", y=").append(getY());
    sb.append(", button=").append(getButton());
    sb.append(", pressed=").append(isPressed());
    sb.append(", Dz=").append(getWheelDelta());
    sb.append(", doubleClick=").append(isDoubleClick());
    sb.append(", consumed=").append(isConsumed());
    sb.append(">");
    return sb.toString();
  }

  /**
   * Matches the binding against this event's button under the MOUSE source.
   */
  public boolean matches(InputBinding binding) {
    return binding.matchesCode(InputSource.MOUSE, getButton());
  }

  public MouseInputEvent withOffset(int x, int y) {
    return new OffsetMouseEvent(this, x, y);
  }

  public static MouseInputEvent create(InputState source, int button, boolean pressed, int x,
      int y, int wheelDelta, boolean doubleClick) {
    return new SettingsData(source, button, pressed, x, y, wheelDelta, doubleClick);
  }

  public InputState getSource() {
    return this.source;
  }

  /**
   * A value of -1 means no button; isButtonDown treats it that way.
   */
  public abstract int getButton();

  /**
   * True for the press of a button (not a move and not a release).
   */
  public boolean isButtonDown() {
    return getButton() != -1 && isPressed();
  }

  public abstract boolean isPressed();

  public abstract int getX();

  public abstract int getY();

  public abstract int getWheelDelta();

  public abstract boolean isDoubleClick();

  public abstract boolean isConsumed();

  public abstract void consume();

  /**
   * Asks the source InputState rather than this event.
   */
  public boolean isKeyDown(int keycode) {
    return getSource().isKeyDown(keycode);
  }

  /**
   * Despite the parameter name, this asks the source whether a mouse button is down.
   */
  public boolean isKeyHeld(int button) {
    return getSource().isMouseButtonDown(button);
  }
}
