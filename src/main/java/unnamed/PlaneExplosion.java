package unnamed;

/**
 * A plane blowing up: a fireball growing to the given radius and fading out over about half a
 * second, with sparks thrown around it on a local instance. The headless server adds it too but
 * nothing is drawn there.
 */
public class PlaneExplosion extends TimedEffect
{
	private static final Scalar DURATION = TimeUtil.secondsToFrames(0.5F);

	private final Vector22 center;

	private final float radius;

	/**
	 * @param layer the world the sparks go to
	 * @param radius how far the fireball grows
	 * @param angle the direction the sparks mostly fly (degrees); they spread all round
	 */
	public PlaneExplosion(AltitudeGame game, AbstractLayer layer, Vector22 position, float radius, float angle)
	{
		super(DURATION);
		this.center = new Vector22(position);
		this.radius = radius;
		if (game.isLocalInstance() && layer != null)
		{
			int sparks = game.getOptions().getAudio().getMipmapFilter() == Quality.LOW ? 6 : 16;
			layer.add(new SparkEffect(game, angle, 180, center, new Vector22(), sparks, Color2.ORANGE));
		}
	}

	@Override
	public int getValue()
	{
		return LayerIds.getEffectLayer(10, null);
	}

	@Override
	public void onTime(float alpha)
	{
		float gone = getBody().getProgress(alpha);
		GlRenderer.enableAdditiveBlend();
		GlRenderer.setColorRgba(1.0F, 0.6F, 0.2F, 1.0F - gone);
		ShapeRenderer.drawCircle(center.x, center.y, radius * (float) Math.sqrt(gone));
		GlRenderer.setColorRgba(1.0F, 1.0F, 0.8F, (1.0F - gone) * 0.8F);
		ShapeRenderer.drawCircle(center.x, center.y, radius * 0.5F * (float) Math.sqrt(gone));
		GlRenderer.enableAlphaBlend();
	}
}
