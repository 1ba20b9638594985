package unnamed;

/**
 * Creates renderer for a mission.
 */
public interface RendererFactory
{
    /**
     * Creates a renderer.
     * @param game the game
     * @return a renderer
     */
    ScreenWidget createRenderer(AltitudeGame game);
}
