package unnamed;

/**
 * What particle effects draw with: the game, and the particle image from its resources.
 */
public class ParticleContext
{
	private final AltitudeGame game;

	private SpriteImage sprite;

	public ParticleContext(AltitudeGame game)
	{
		this.game = game;
	}

	public AltitudeGame getGame()
	{
		return game;
	}

	/**
	 * The particle image, loaded on first use (only clients draw).
	 */
	public SpriteImage getSprite()
	{
		if (sprite == null)
			sprite = game.getHost().getDescriptor("effects/particle.png");
		return sprite;
	}
}
