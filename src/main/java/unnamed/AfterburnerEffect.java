package unnamed;

/**
 * The afterburner flame of a plane. A burn fills the flame timer; the flame shows, fading, until
 * the timer runs out. It is drawn at a fixed offset and angle in the plane's frame.
 */
public class AfterburnerEffect implements TimeListener
{
	/**
	 * How long a full burn keeps the flame showing.
	 */
	private static final Scalar FLAME_TIME = TimeUtil.secondsToFrames(0.25F);

	private final SpriteImage image;

	private final Plane plane;

	private final Vector22 offset;

	private float angle;

	private final CountdownTimer progress = new CountdownTimer(FLAME_TIME);

	private float scale = 1;

	public AfterburnerEffect(SpriteImage image, Plane plane, Vector22 offset, float angle)
	{
		this.image = image;
		this.plane = plane;
		this.offset = offset;
		this.angle = angle;
		progress.expire();
	}

	/**
	 * A full burn: the flame timer starts over.
	 */
	public void fill()
	{
		progress.reset();
	}

	/**
	 * The flame timer (frames of flame left).
	 */
	public CountdownTimer getProgress()
	{
		return progress;
	}

	public boolean isVisible()
	{
		return !progress.isExpired();
	}

	/**
	 * Same as isVisible.
	 */
	public boolean isActive()
	{
		return isVisible();
	}

	/**
	 * Same as fill: the flame (or flash) starts over.
	 */
	public void reset()
	{
		fill();
	}

	/**
	 * Direction of the flame in the plane's frame, degrees.
	 */
	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public void update()
	{
		progress.tick();
	}

	public void onTime(float alpha)
	{
		if (image == null)
			return;
		GlRenderer.pushMatrix();
		GlRenderer.translate(plane.snapX(alpha), plane.snapY(alpha));
		GlRenderer.rotate((float) plane.snapZ(alpha));
		GlRenderer.translate(offset.x, offset.y);
		GlRenderer.rotate(angle);
		GlRenderer.scaleUniform(scale);
		GlRenderer.setColorRgba(1, 1, 1, progress.valueAt(alpha));
		GlRenderer.translate(0, -image.getHeight() / 2);
		image.drawAll();
		GlRenderer.popMatrix();
	}
}
