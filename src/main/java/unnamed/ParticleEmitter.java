package unnamed;

/**
 * Sparkles coming off a plane from a point in its frame (getPosition(), set by the owner): while
 * the emitter state runs, a few particles leave the point each frame at up to the given speed and
 * fade out as the state runs down.
 */
public class ParticleEmitter
{
	/**
	 * The emitting period: restarted with setStep, fading with alphaAt.
	 */
	public static class State
	{
		private float duration;

		private float left;

		State(float duration)
		{
			this.duration = duration;
		}

		public float getStep()
		{
			return duration;
		}

		/**
		 * Starts a period of the given length.
		 */
		public void setStep(float duration)
		{
			this.duration = duration;
			this.left = duration;
		}

		public boolean isRunning()
		{
			return left > 0;
		}

		void tick()
		{
			if (left > 0)
				left--;
		}

		/**
		 * Share of the period left, extrapolated by alpha of a frame.
		 */
		public float alphaAt(float alpha)
		{
			return duration <= 0 ? 0 : MathUtil.clamp((left - alpha) / duration, 0, 1);
		}
	}

	private static final int MAX = 32;

	private final ParticleContext context;
	private final Plane plane;
	private final float speed;
	private final State state;
	private final Vector22 position = new Vector22();

	private final float[] x = new float[MAX], y = new float[MAX], vx = new float[MAX], vy = new float[MAX], life = new float[MAX];
	private int next;

	public ParticleEmitter(ParticleContext context, Plane plane, Scalar duration, float speed)
	{
		this.context = context;
		this.plane = plane;
		this.speed = speed;
		this.state = new State(duration.getValue());
	}

	public State getEmitterState()
	{
		return state;
	}

	/**
	 * The emitting point, in the plane's frame.
	 */
	public Vector22 getPosition()
	{
		return position;
	}

	public void update()
	{
		if (state.isRunning())
		{
			Vector22 world = new Vector22(position).rotate(plane.getAngle()).add(plane.getPosition());
			for (int k = 0; k < 2; k++)
			{
				float a = MathUtil.randomAngle(360);
				float s = MathUtil.randomRange(0.2F, 1.0F) * speed / 7.0F;
				x[next] = world.x;
				y[next] = world.y;
				vx[next] = plane.getVelocity().x + MathUtil.cos(a) * s;
				vy[next] = plane.getVelocity().y + MathUtil.sin(a) * s;
				life[next] = 1;
				next = (next + 1) % MAX;
			}
		}
		state.tick();
		for (int i = 0; i < MAX; i++)
		{
			if (life[i] <= 0)
				continue;
			x[i] += vx[i];
			y[i] += vy[i];
			life[i] -= 0.05F;
		}
	}

	/**
	 * The particles, in world coordinates.
	 */
	public void render(float alpha)
	{
		SpriteImage sprite = context.getSprite();
		for (int i = 0; i < MAX; i++)
		{
			if (life[i] <= 0)
				continue;
			GlRenderer.setColorRgba(1, 0.6F, 0.6F, life[i]);
			if (sprite == null)
			{
				GlRenderer.drawPoint(x[i] + vx[i] * alpha, y[i] + vy[i] * alpha);
				continue;
			}
			GlRenderer.pushMatrix();
			GlRenderer.translate(x[i] + vx[i] * alpha - sprite.getWidth() / 2, y[i] + vy[i] * alpha - sprite.getHeight() / 2);
			sprite.drawAll();
			GlRenderer.popMatrix();
		}
	}
}
