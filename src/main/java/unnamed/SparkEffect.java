package unnamed;

/**
 * A burst of sparks: short streaks flying out from a point, slowing down and fading over about
 * half a second. They spread around a direction and carry along the velocity of what was hit.
 */
public class SparkEffect extends TimedEffect
{
	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(0.5F);

	private static final float DRAG = 0.9F;

	private final float[] x, y, vx, vy;

	private final Color2 color;

	/**
	 * Sparks thrown back against a hit: they leave position opposite to hitVelocity, spread over
	 * 60 degrees, plus baseVelocity.
	 */
	public SparkEffect(AltitudeGame game, Vector22 hitVelocity, Vector22 position, Vector22 baseVelocity, int count, Color2 color)
	{
		this(game, MathUtil.angleOf(hitVelocity) + 180, 30, position, baseVelocity, count, color);
	}

	/**
	 * Sparks leaving position around the given direction (degrees), up to spread degrees to
	 * either side, plus baseVelocity.
	 */
	public SparkEffect(AltitudeGame game, float angle, float spread, Vector22 position, Vector22 baseVelocity, int count, Color2 color)
	{
		super(LIFETIME);
		this.color = color;
		x = new float[count];
		y = new float[count];
		vx = new float[count];
		vy = new float[count];
		for (int i = 0; i < count; i++)
		{
			float a = angle + MathUtil.randomRange(-spread, spread);
			float speed = MathUtil.randomRange(2.0F, 6.0F);
			x[i] = position.x;
			y[i] = position.y;
			vx[i] = MathUtil.cos(a) * speed + baseVelocity.x;
			vy[i] = MathUtil.sin(a) * speed + baseVelocity.y;
		}
	}

	@Override
	public void update()
	{
		super.update();
		for (int i = 0; i < x.length; i++)
		{
			x[i] += vx[i];
			y[i] += vy[i];
			vx[i] *= DRAG;
			vy[i] *= DRAG;
		}
	}

	@Override
	public int getValue()
	{
		return LayerIds.getEffectLayer(11, null);
	}

	@Override
	public void onTime(float alpha)
	{
		GlRenderer.setColorRgba(color.red, color.green, color.blue, getBody().valueAt(alpha));
		GlRenderer.begin(org.lwjgl.opengl.GL11.GL_LINES);
		for (int i = 0; i < x.length; i++)
		{
			float px = x[i] + vx[i] * alpha, py = y[i] + vy[i] * alpha;
			GlRenderer.vertexFloat(px, py);
			GlRenderer.vertexFloat(px - vx[i] * 2, py - vy[i] * 2);
		}
		GlRenderer.end();
	}
}
