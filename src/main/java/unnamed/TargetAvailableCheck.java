/*
 * Reports solid only while the owner's tutorial world exists, is alive and is stalled. In every
 * other case, including a null world, it returns false.
 */
package unnamed;

class TargetAvailableCheck extends Actor2 {
  final TutorialScreen2 owner;
  TargetAvailableCheck(TutorialScreen2 owner, String name) {
    super(name);
    this.owner = owner;
  }
  @Override
  public boolean isSolid() {
    if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive() &&
        owner.tutorialWorld.isStalled()) {
      return true;
    } else {
      return false;
    }
  }
}
