package unnamed;

/**
 * The blast of a big bomb going off with the plane carrying it: a flash growing out of the
 * wreck's position that fades over the effect's duration, with the explosion sound. onDone, when
 * given, runs when it is over.
 */
public class ExplodeEffect extends TimedEffect
{
	/**
	 * Radius the flash grows to.
	 */
	private static final float RADIUS = 120.0F;

	private final Vector22 center;

	private final Runnable onDone;

	private boolean finished;

	public ExplodeEffect(Plane plane, Scalar duration, Runnable onDone)
	{
		super(duration);
		this.center = new Vector22(plane.getPosition());
		this.onDone = onDone;
		AltitudeGame game = plane.getGame();
		if (game.isLocalInstance())
		{
			WaveSound sound = game.getHost().getMeta("powerup/big_bomb_explode.wav");
			if (sound != null)
				game.getAudio().createSoundAt(sound, center).play();
		}
	}

	@Override
	public void update()
	{
		super.update();
		if (!finished && !isDone())
		{
			finished = true;
			if (onDone != null)
				onDone.run();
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
		GlRenderer.setColorRgba(1.0F, 0.8F, 0.3F, 1.0F - gone);
		ShapeRenderer.drawCircle(center.x, center.y, RADIUS * (float) Math.sqrt(gone));
		GlRenderer.enableAlphaBlend();
	}
}
