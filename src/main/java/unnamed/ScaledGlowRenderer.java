package unnamed;

/**
 * A glow that grows in over its duration around whatever a subclass follows, then runs onDone
 * (when given) and goes away. Subclasses add to render what they draw with it.
 */
public abstract class ScaledGlowRenderer extends BoundedEntity
{
	private final CountdownTimer timer;

	private final Runnable onDone;

	private boolean finished;

	public ScaledGlowRenderer(Scalar duration, Runnable onDone)
	{
		this.timer = new CountdownTimer(duration);
		this.onDone = onDone;
	}

	public CountdownTimer getTimer()
	{
		return timer;
	}

	@Override
	public void update()
	{
		timer.tick();
		if (!finished && timer.isExpired())
		{
			finished = true;
			if (onDone != null)
				onDone.run();
		}
	}

	@Override
	public boolean isDone()
	{
		return !finished;
	}

	@Override
	public int getValue()
	{
		return LayerIds.getEffectLayer(7, null);
	}

	@Override
	public void collide(Rect view, IndexedCallback callback)
	{
		render(view, callback);
	}

	/**
	 * Adds what is drawn for this view: by default nothing beyond what subclasses add.
	 */
	public void render(Rect view, IndexedCallback callback)
	{
	}

	public void onTime(float alpha)
	{
	}
}
