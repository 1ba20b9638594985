package unnamed;

/**
 * An immutable amount, mostly a time in frames as TimeUtil makes it.
 */
public class Scalar
{
	private final float value;

	public Scalar(float value)
	{
		this.value = value;
	}

	public float getValue()
	{
		return value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
