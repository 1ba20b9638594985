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
    // Passes the new state together with the panel's default state.
    this.owner.settingsPanel.apply(
      state, 
      this.owner.settingsPanel.defaultState);
  }
}
