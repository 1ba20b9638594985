package unnamed;

/**
 * A gun's shot: a bullet model that sounds when fired, throws out an empty shell casing on the
 * client and draws a fading trail behind it.
 */
public class ProjectileWeapon extends Bullet
{
	private static final Scalar SHELL_LIFETIME = TimeUtil.secondsToFrames(1.0F);

	private final String shellPath;

	private final String trailPath;

	private SpriteImage trail;

	public ProjectileWeapon(AltitudeGame game, String fireSound, String bulletPath, String shellPath, String trailPath, int damage, Scalar lifetime)
	{
		super(game, bulletPath, damage, lifetime);
		this.soundOnHit = fireSound;
		this.shellPath = shellPath;
		this.trailPath = trailPath;
	}

	/**
	 * Sets the damage of the next hit (same as setDamage).
	 */
	public void setFireRate(int damage)
	{
		setDamage(damage);
	}

	/**
	 * Makes the shot live again after a hit, so it can go on to the next target (same as
	 * activate).
	 */
	public void reload()
	{
		activate();
	}

	@Override
	public void init(Plane source, Vector22 pos, Vector22 posC, Vector22 vel, Vector22 velC, float angle)
	{
		super.init(source, pos, posC, vel, velC, angle);
		AltitudeGame game = getGame();
		if (game.isLocalInstance())
		{
			trail = game.getHost().getDescriptor(trailPath);
			// The casing drops out sideways, with some of the plane's motion.
			TimedPhysicsBody shell = new TimedPhysicsBody(game.getHost().getPolygonStage().loadScaledPolygon(source.getAnimationKey(), shellPath), SHELL_LIFETIME);
			shell.setPosition(pos.x, pos.y);
			Vector22 side = new Vector22(angle + 90).scale(MathUtil.randomRange(1.0F, 2.5F));
			shell.setVelocity(source.getVelocity().x * 0.5F + side.x, source.getVelocity().y * 0.5F + side.y);
			shell.setAngle2(angle);
			shell.setAngle(MathUtil.randomRange(-20.0F, 20.0F));
			game.getMapWorld().add(shell);
		}
	}

	/**
	 * The trail (stretched back along the flight for one step of motion), then the bullet.
	 */
	@Override
	public void renderSprite(float localTime)
	{
		if (trail != null)
		{
			float length = getVelocity().length();
			GlRenderer.pushMatrix();
			GlRenderer.scale(-length / Math.max(1, trail.getWidth()), 1);
			GlRenderer.translate(0, -trail.getHeight() / 2);
			trail.drawAll();
			GlRenderer.popMatrix();
		}
		super.renderSprite(localTime);
	}
}
