package unnamed;

/**
 * The window of the menu that opens over a game in progress.
 */
public class PauseMenuWindow extends FocusableWindow
{
  public PauseMenuWindow(FocusableWindow parent)
  {
    super(parent);
  }
}
