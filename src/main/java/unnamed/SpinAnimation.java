package unnamed;

/**
 * An angle swinging between two limits and back once per period, starting at a given angle.
 */
public class SpinAnimation extends Animation {
	private final float min;
	private final float max;
	private final float shift;

	public SpinAnimation(float start, boolean repeats, float min, float max, Scalar period) {
		super(period, repeats);
		this.min = min;
		this.max = max;
		float phase = max > min ? (start - min) / (max - min) : 0.0f;
		phase = Math.max(0.0f, Math.min(1.0f, phase));
		this.shift = (float) (Math.acos(1.0 - 2.0 * phase) / (2.0 * Math.PI));
	}

	/**
	 * The angle at alpha between ticks.
	 */
	public float ease(float alpha) {
		float progress = getProgress(alpha) + shift;
		float swing = (float) ((1.0 - Math.cos(2.0 * Math.PI * progress)) / 2.0);
		return min + (max - min) * swing;
	}
}
