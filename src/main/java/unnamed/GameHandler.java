package unnamed;

/**
 * An application run by a DisplayController: the controller attaches itself, calls initialize
 * once, then in every frame update and onRender, onPause when the window gains or loses focus,
 * onExit when the window is asked to close, and onDestroy when the loop ends.
 */
public abstract class GameHandler
{
  private DisplayController screen;

  /** The window title. */
  public abstract String getName();

  public void attachDisplay(DisplayController display)
  {
    this.screen = display;
  }

  /** The display running this application; null when it runs without one. */
  public DisplayController getScreen()
  {
    return screen;
  }

  public abstract void initialize();

  /** One frame; the argument is the time since the previous frame, in milliseconds. */
  public abstract void update(float millis);

  public abstract void onRender();

  public abstract void onPause(boolean active);

  public abstract void onExit();

  public abstract void onDestroy();
}
