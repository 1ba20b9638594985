package unnamed;

class TargetAvailableCheck extends Actor2 {
  final TutorialScreen2 owner;
  TargetAvailableCheck(TutorialScreen2 owner, String name) {
    super(name);
    this.owner = owner;
  }
  @Override
  public boolean isSolid() {
    // Solid only while a target exists, is alive and is stalled.
    if (owner.targetPlane != null && owner.targetPlane.isAlive() &&
        owner.targetPlane.isStalled()) {
      return true;
    } else {
      return false;
    }
  }
}
