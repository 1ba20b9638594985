package unnamed;

/**
 * Computes a value from the two endpoints for the given fraction.
 */
public interface Interpolator
{
	float interpolate(float startValue, float endValue, float fraction);
}
