package unnamed;

class ConditionalCheck extends Actor2
{
  final TutorialScreen2 screen;

  ConditionalCheck(TutorialScreen2 screen, String name){
    super(name);
    this.screen = screen;
  }
  
  @Override
  public boolean isSolid()
  {
    // Solid only while a tracked actor exists, is alive and is at its target.
    if ((this.screen.trackedActor == null) || (!this.screen.trackedActor.isAlive()) || (!this.screen.trackedActor.isAtTarget())) return false;
    return true;
  }
}
