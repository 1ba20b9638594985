package unnamed;

/**
 * Answers the connection error dialog: the first button tries to connect again, any other quits.
 */
class GameButtonHandler implements EventListener
{
  private final AltitudeGame game;
  private final String[] buttons;

  GameButtonHandler(AltitudeGame game, String[] buttons)
  {
    this.game = game;
    this.buttons = buttons;
  }

  public void onEvent(MessageDialog dialog, Object source, String command, int code)
  {
    // setResizable is what hides a MessageDialog (setVisible only sets its modal flag).
    dialog.setResizable(false);
    if (buttons[0].equals(command))
    {
      game.showMainMenu();
    }
    else
    {
      game.getScreen().stop();
    }
  }
}
