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
    // Solid only while the plane exists, is alive and is stalled.
    if ((this.screen.tutorialWorld == null) || (!this.screen.tutorialWorld.isAlive()) || (!this.screen.tutorialWorld.isStalled())) return false;
    return true;
  }
}
