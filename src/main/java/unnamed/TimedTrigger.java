/*
 * Hint that can show once the outer owner's tick exceeds delay by more than 10 times frameSeconds;
 * showing it calls that owner's handleTimeout.
 */
package unnamed;

class TimedTrigger extends HintBase {
  final Level3Achievement owner;

  private final int delay;

  TimedTrigger(Level3Achievement owner, int delay) {
    this.owner = owner;
    this.delay = delay;
  }

  public boolean shouldShow() {
    if (owner.owner.tick - delay > 10.0f * HintContext.frameSeconds) {
      return true;
    }
    return false;
  }

  public void show() {
    owner.owner.handleTimeout();
  }
}
