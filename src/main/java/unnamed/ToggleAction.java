/*
 * Blinks the owner's cursor: each expiry flips cursorVisible and restarts the timer.
 */
package unnamed;

class ToggleAction extends CountdownTimer {
  final EditableTextField owner;

  ToggleAction(EditableTextField _owner, Scalar period) {
    super(period);
    owner = _owner;
  }

  @Override
  public void onExpire() {
    owner.cursorVisible = !owner.cursorVisible;
    restart();
  }
}
