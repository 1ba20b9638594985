package unnamed;

/**
 * Quits the game when its button is clicked.
 */
class ExitButtonListener implements InputListener2
{
  private final AltitudeGame game;

  ExitButtonListener(AltitudeGame game)
  {
    this.game = game;
  }

  public void onEvent(GuiAction event)
  {
    if (event.getType() == UiEvent.BUTTON_CLICKED)
    {
      game.getScreen().stop();
    }
  }
}
