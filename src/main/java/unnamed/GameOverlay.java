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
    // Only a notice on its way in, shown or out is shown again: the empty overlay window would
    // take the keyboard focus from the game (no plane key, no menu key reached it).
    if (notices != null && notices.getState() != FadeState.AVAILABLE)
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
