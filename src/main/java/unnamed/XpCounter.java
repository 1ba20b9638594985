package unnamed;

/**
 * The "+N" of a challenge popup: after a delay it counts from one number up to another over the
 * given time (both in ms), ticking a sound every few frames while it counts, then stays.
 */
public class XpCounter extends TimedEffect
{
	private final int from;
	private final int to;
	private final float delayFrames;
	private final float countFrames;
	private final float tickFrames;
	private final SoundSource tickSound;
	private final Font2 font;
	private final Color2 color;

	private float frames;
	private float sinceTick;
	private int x, y;

	public XpCounter(int from, int to, int delayMs, int durationMs, float tickFrames, WaveSound tickSound, Font2 font, Color2 color)
	{
		super(TimeUtil.msToFrames(delayMs + durationMs));
		this.from = from;
		this.to = to;
		this.delayFrames = TimeUtil.msToFrames(delayMs).getValue();
		this.countFrames = Math.max(1, TimeUtil.msToFrames(durationMs).getValue());
		this.tickFrames = tickFrames;
		this.tickSound = tickSound == null ? null : new SoundSource(tickSound, true);
		this.font = font;
		this.color = color;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	private int valueAt(float f)
	{
		float share = MathUtil.clamp((f - delayFrames) / countFrames, 0, 1);
		return Math.round(from + (to - from) * share);
	}

	@Override
	public void update()
	{
		super.update();
		frames++;
		if (frames > delayFrames && frames <= delayFrames + countFrames && tickSound != null)
		{
			sinceTick++;
			if (sinceTick >= tickFrames)
			{
				sinceTick = 0;
				tickSound.play();
			}
		}
	}

	@Override
	public void onTime(float alpha)
	{
		GlRenderer.setColor(color);
		font.drawString("+" + valueAt(frames + alpha), x, y);
	}
}
