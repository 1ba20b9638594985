package unnamed;

/**
 * Counts down a number of frames, one per tick(). When it reaches zero, onExpire() runs once and
 * the timer stays expired until reset (a subclass that repeats resets itself there). The methods
 * taking alpha interpolate between ticks: alpha 0 is the last tick, alpha 1 the next.
 */
public class CountdownTimer
{
	private float duration;
	private float remaining;
	private boolean running = true;

	public CountdownTimer(Scalar duration)
	{
		this(duration, false);
	}

	/**
	 * A timer that starts expired (idle) when expired is true: it runs only once reset.
	 */
	public CountdownTimer(Scalar duration, boolean expired)
	{
		this.duration = duration.getValue();
		this.remaining = expired ? 0 : this.duration;
	}

	/**
	 * Runs when the count reaches zero. Subclasses put their action here.
	 */
	public void onExpire()
	{
	}

	public void tick()
	{
		if (!running || remaining <= 0)
			return;
		remaining -= 1;
		if (remaining <= 0)
		{
			remaining = 0;
			onExpire();
		}
	}

	/**
	 * Starts the count again from the full duration.
	 */
	public void reset()
	{
		remaining = duration;
		running = true;
	}

	public void restart()
	{
		reset();
	}

	public void restart(Scalar duration)
	{
		setDuration(duration);
		reset();
	}

	public void start()
	{
		reset();
	}

	/**
	 * Pauses the count; start() or reset() runs it again.
	 */
	public void stop()
	{
		running = false;
	}

	public boolean isRunning()
	{
		return running && remaining > 0;
	}

	/**
	 * Ends the count at once, without running onExpire().
	 */
	public void expire()
	{
		remaining = 0;
	}

	public boolean isExpired()
	{
		return remaining <= 0;
	}

	public boolean isDone()
	{
		return isExpired();
	}

	public boolean isFinished()
	{
		return isExpired();
	}

	/**
	 * Changes the duration used by the next reset.
	 */
	public void setDuration(Scalar duration)
	{
		this.duration = duration.getValue();
	}

	public void setDelay(Scalar duration)
	{
		setDuration(duration);
	}

	public float getDuration()
	{
		return duration;
	}

	public float getThreshold()
	{
		return duration;
	}

	/**
	 * Frames left.
	 */
	public float getValue()
	{
		return remaining;
	}

	public float getRemaining()
	{
		return remaining;
	}

	public float current()
	{
		return remaining;
	}

	public float getFrames()
	{
		return remaining;
	}

	public void setValue(float remaining)
	{
		this.remaining = remaining;
	}

	public void setTime(int remaining)
	{
		setValue(remaining);
	}

	/**
	 * Frames left at alpha between ticks, never below 0.
	 */
	public float getValue(float alpha)
	{
		if (!running || remaining <= 0)
			return remaining;
		return Math.max(0, remaining - alpha);
	}

	public float timeLeft(float alpha)
	{
		return getValue(alpha);
	}

	public float getScaled(float alpha)
	{
		return getValue(alpha);
	}

	/**
	 * Frames gone at alpha between ticks.
	 */
	public float getElapsed(float alpha)
	{
		return duration - getValue(alpha);
	}

	public float progressAt(float alpha)
	{
		return getElapsed(alpha);
	}

	/**
	 * Share of the duration gone at alpha between ticks, 0 to 1; a zero duration counts as done.
	 */
	public float getProgress(float alpha)
	{
		if (duration <= 0)
			return 1;
		return getElapsed(alpha) / duration;
	}

	public float evaluate(float alpha)
	{
		return getProgress(alpha);
	}

	public float getFraction()
	{
		return getProgress(0);
	}

	/**
	 * Share of the duration left at alpha between ticks, 1 to 0.
	 */
	public float valueAt(float alpha)
	{
		return 1 - getProgress(alpha);
	}
}
