package unnamed;

/**
 * Marker next to the local plane showing the powerup it carries: the powerup's model, small, at a
 * fixed offset from the plane. It lasts until removed, or for the duration it is reset to.
 */
public class PowerupEffect extends TimedEffect
{
	/**
	 * Long enough to count as "until removed".
	 */
	private static final Scalar UNTIL_REMOVED = new Scalar(Integer.MAX_VALUE);

	/**
	 * Radius the model is scaled to.
	 */
	private static final float ICON_RADIUS = 7.0F;

	private final Plane plane;

	private final PowerUp powerup;

	private final Vector22 offset;

	private final int layer;

	public PowerupEffect(AltitudeGame game, Plane plane, PowerUp powerup, Vector22 offset, int layer)
	{
		super(UNTIL_REMOVED);
		this.plane = plane;
		this.powerup = powerup;
		this.offset = offset;
		this.layer = layer;
	}

	@Override
	public int getValue()
	{
		return layer;
	}

	@Override
	public void onTime(float alpha)
	{
		if (!plane.isAlive())
			return;
		GlRenderer.pushMatrix();
		GlRenderer.translate(plane.snapX(alpha) + offset.x, plane.snapY(alpha) + offset.y);
		GlRenderer.scaleUniform(ICON_RADIUS / Math.max(1.0F, powerup.getRadius2()));
		GlRenderer.setColor(Color2.WHITE);
		powerup.getModel().draw();
		GlRenderer.popMatrix();
	}
}
