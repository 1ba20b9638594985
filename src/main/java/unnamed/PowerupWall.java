package unnamed;

/**
 * The wall a wall powerup puts up: a fixed slab across the owner's flight path that stops planes
 * and shots. It arms after a moment (remote planes pass through until then), hurts enemies that
 * fly into it and falls after its lifetime.
 */
public class PowerupWall extends PhysicsBody
{
	/**
	 * Remote planes ignore a wall younger than this.
	 */
	public static final Scalar ARMING_TIME = TimeUtil.secondsToFrames(0.3F);

	/**
	 * The kind of hit a WallHit reports for a plane flying into a wall.
	 */
	public static final int HIT_TYPE = 1;

	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(10.0F);

	/**
	 * Half thickness and half length of the slab; it stands across the direction it was put up in.
	 */
	private static final float HALF_THICKNESS = 6.0F;
	private static final float HALF_LENGTH = 45.0F;

	private final AltitudeGame game;

	private final Plane owner;

	private final CountdownTimer life = new CountdownTimer(LIFETIME);

	private int age;

	public PowerupWall(AltitudeGame game, Plane owner, Vector22 position, float angle)
	{
		super(Vector22.of(-HALF_THICKNESS, -HALF_LENGTH, HALF_THICKNESS, -HALF_LENGTH, HALF_THICKNESS, HALF_LENGTH, -HALF_THICKNESS, HALF_LENGTH), false);
		this.game = game;
		this.owner = owner;
		setPosition(position.x, position.y);
		setAngle2(angle);
		computeStaticBounds();
	}

	public Plane getOwner()
	{
		return owner;
	}

	/**
	 * Frames since the wall went up.
	 */
	public int getAge()
	{
		return age;
	}

	@Override
	public int getPriority()
	{
		return RenderLayers.COLLIDABLE;
	}

	@Override
	public void update()
	{
		age++;
		life.tick();
	}

	@Override
	public boolean isDone()
	{
		return !life.isExpired();
	}

	@Override
	public int getLayer()
	{
		return LayerIds.getEffectLayer(5, null);
	}

	/**
	 * Not moved by what hits it.
	 */
	@Override
	public void attach(Actor other)
	{
	}

	/**
	 * A translucent slab in the owner's team colour that fades in its last second.
	 */
	@Override
	public void onTime(float alpha)
	{
		float fade = Math.min(1.0F, life.getValue() / TimeUtil.ONE_SECOND.getValue());
		Color2 color = owner.getSkin() == null ? Color2.WHITE : owner.getSkin().getColor();
		GlRenderer.setColorRgba(color.red, color.green, color.blue, 0.7F * fade);
		GlRenderer.pushMatrix();
		GlRenderer.translate(getPosition().x, getPosition().y);
		GlRenderer.rotate(getAngle());
		GlRenderer.fillRect(Math.round(-HALF_THICKNESS), Math.round(-HALF_LENGTH), Math.round(HALF_THICKNESS), Math.round(HALF_LENGTH));
		GlRenderer.popMatrix();
		if (DebugSettings.showPhysics)
			super.onTime(alpha);
	}
}
