package unnamed;

/**
 * The notice overlay over the game window: messages slide in from the top edge, stay a moment
 * and fade out. Only a game with a display has one; for others every call does nothing.
 */
public class GameOverlay
{
  private FadeOverlay notices;

  public GameOverlay(AltitudeGame game)
  {
    if (game.isLocalInstance())
    {
      notices = new FadeOverlay(game.getHost());
      notices.layout(1024, 768);
      notices.reset();
    }
  }

  /** Called once per frame. */
  public void update()
  {
    if (notices != null)
    {
      notices.update();
    }
  }

  public void setVisible(boolean visible)
  {
    if (notices != null)
    {
      notices.setVisible(visible);
    }
  }

  /** Hides the overlay and parks it above the top edge. */
  public void reset()
  {
    if (notices != null)
    {
      notices.reset();
    }
  }
}
