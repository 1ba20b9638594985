/*
 * Counts the update frames in which the tutorial world exists, is alive and has rightInput set.
 * isSolid turns true once that count exceeds four seconds' worth of frames.
 */
package unnamed;

class FrameCountCondition extends Actor2 {
  private int frames = 0;
  /**
   * The number of frames in four seconds, truncated to int by the cast.
   */
  private int maxFrames = (int) TimeUtil.secondsToFrames(4f).getValue();
  final TutorialScreen2 owner;

  FrameCountCondition(TutorialScreen2 owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void update() {
    if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive() &&
        owner.tutorialWorld.rightInput) {
      ++this.frames;
    }
  }

  @Override
  public boolean isSolid() {
    if (this.frames > this.maxFrames) {
      return true;
    }
    return false;
  }
}
