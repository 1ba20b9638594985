package unnamed;

/**
 * Loudness of a sound by its distance from the listener: full within NEAR, fading in a straight
 * line to silence at FAR.
 */
public class DefaultInterpolator implements Interpolator
{
	private static final float NEAR = 300.0F;

	private static final float FAR = 1500.0F;

	public float evaluate(float x, float y, float z)
	{
		float[] listener = AudioManager.getListenerPosition();
		float dx = x - listener[0], dy = y - listener[1], dz = z - listener[2];
		float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (distance <= NEAR)
			return 1.0F;
		if (distance >= FAR)
			return 0.0F;
		return 1.0F - (distance - NEAR) / (FAR - NEAR);
	}
}
