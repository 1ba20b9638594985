package unnamed;

/**
 * Computes a sound's attenuation (0 to 1) at a position.
 */
public interface Interpolator
{
	float evaluate(float x, float y, float z);
}
