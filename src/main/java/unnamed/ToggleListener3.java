package unnamed;

class ToggleListener3 implements BooleanListener
{
  final GameKeyScreen owner;

  ToggleListener3(GameKeyScreen owner)
  {
    this.owner = owner;
  }

  public void onStateChanged(boolean state)
  {
    // A complete game key lets the wizard's Next button send it.
    this.owner.parent.nextButton.setEnabled(state);
  }
}
