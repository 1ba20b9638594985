package unnamed;

/**
 * A CountdownTimer seen as a running animation: how far it has got, in frames (getValueAt) or as
 * a share of its period (fraction, ease).
 */
public class Animation extends CountdownTimer
{
	public Animation(Scalar period)
	{
		super(period);
	}

	public Animation(Scalar period, boolean repeats)
	{
		super(period, repeats);
	}

	public float getPeriod()
	{
		return getDuration();
	}

	/**
	 * Frames gone at alpha between ticks.
	 */
	public float getValueAt(float alpha)
	{
		return getElapsed(alpha);
	}

	/**
	 * Share of the period gone, 0 to 1.
	 */
	public float fraction()
	{
		return getFraction();
	}

	/**
	 * The animated value at alpha between ticks; here the share of the period gone, which
	 * subclasses shape (for example a spin angle).
	 */
	public float ease(float alpha)
	{
		return getProgress(alpha);
	}
}
