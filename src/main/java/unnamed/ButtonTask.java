/*
 * Actor2 that makes its owning tutorial reset its world when it is destroyed.
 */
package unnamed;

class ButtonTask extends Actor2
{
  final PathTutorial owner;

  ButtonTask(PathTutorial owner,String name){
    super(name);
    this.owner = owner;
  }

  @Override
  public void onDestroyed()
  {
    this.owner.resetWorld();
  }
}
