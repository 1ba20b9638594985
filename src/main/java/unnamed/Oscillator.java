package unnamed;

/**
 * An oscillator is a ping-pong easer, useful for blinking sprites.
 */
public class Oscillator extends Tween
{
    /** The current tween angle. */
    private float current;
    /** The angle change. */
    private float step;
    /** The angle of one full oscillation. */
    private final float FULL_CIRCLE = 360f;
    /** The starting angle. */
    private final float start;
    /** The minimum tween value.*/
    private final float min;
    /** The maximum tween value. */
    private final float max;

    /**
     * Swaps min and max if they are given in reverse.
     */
    public Oscillator(final float start,
                      final float min, final float max,
                      final Scalar duration)
    {
        this.start = start;
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        setStep(duration.getValue());
        start();
    }

    /**
     * Sets the step so that half an oscillation cycle takes the given duration.
     *
     * @param duration The duration of half an oscillation.
     */
    public void setStep(float duration)
    {
        // With duration 30, the step is 6 degrees per tick, so 30 ticks cover 180 degrees, which
        // is half a cycle. A duration of 0 gives an infinite step.
        step = FULL_CIRCLE / 2f / duration;
    }

    @Override
    public void start()
    {
        current = start;
    }

    @Override
    public void stop()
    {
        current += step;
        // Wraps only downward; exactly 360 is kept.
        while(current > FULL_CIRCLE)
            current -= FULL_CIRCLE;
    }

    @Override
    public float ease(final float percent)
    {
        float angle = current + (step * percent);
        // Maps the cosine onto the range: angle 0 gives max, and 180 gives min.
        return min + (1 + MathUtil.cos(angle)) * (max - min) * 0.5f;
    }
}
