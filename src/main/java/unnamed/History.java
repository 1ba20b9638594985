package unnamed;

/**
 * The last values of one quantity, newest last; pushing into a full history drops the oldest.
 */
public class History
{
	private final float[] values;

	private int next;

	public History(int length)
	{
		values = new float[length];
	}

	public void push(float value)
	{
		values[next] = value;
		next = (next + 1) % values.length;
	}
}
