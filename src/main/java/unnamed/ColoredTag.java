package unnamed;

/**
 * Holds an RGB color and arbitrary user data.
 */

class ColoredTag
{
	/** The color components */
	public float[] rgb = new float[3];

	/** User-defined data */
	public Object userData;
}
