/*
 * Holds one keyboard event: key code, character, press and repeat flags, plus a consumed flag that
 * a handler sets to claim the event. Questions about other keys go to the shared InputState.
 * Binding checks ask the binding whether this code matches as a keyboard source.
 */
package unnamed;

public class KeyEventInfo {
  private final InputState keyboard;
  private int keyCode;
  private char keyChar;
  private boolean pressed;
  private boolean repeat;
  private boolean consumed;

  public KeyEventInfo(InputState keyboard, int keyCode, char keyChar, boolean pressed, boolean repeat) {
    this.keyboard = keyboard;
    this.keyCode = keyCode;
    this.keyChar = keyChar;
    this.pressed = pressed;
    this.repeat = repeat;
  }

  @Override
  public String toString() {
    // Starts from Object.toString(), which gives the class name and hash. The repeat flag is not
    // included.
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("key='").append(this.keyCode).append("'");
    sb.append(", ch='").append(this.keyChar).append("'");
    sb.append(", pressed='").append(this.pressed).append("'");
    sb.append(", consumed='").append(this.consumed).append("'");
    return sb.toString();
  }

  /**
   * Asks the shared keyboard state about any key, not only this event's key.
   */
  public boolean isKeyDown(int keyCode) {
    return this.keyboard.isKeyDown(keyCode);
  }

  public boolean isBoundTo(InputBinding binding) {
    return binding.matches(InputSource.KEYBOARD, this.keyCode);
  }

  public int getKeyCode() {
    return this.keyCode;
  }

  public char getKeyChar() {
    return this.keyChar;
  }

  public boolean isPressed() {
    return this.pressed;
  }

  public boolean isRepeat() {
    return this.repeat;
  }

  /**
   * One-way: nothing in this class resets consumed.
   */
  public void consume() {
    this.consumed = true;
  }

  public boolean isConsumed() {
    return this.consumed;
  }
}
