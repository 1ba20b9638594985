package unnamed;

/**
 * The last few samples of a value (a ring of the given size), with their sum and average.
 */
public class RollingAverage
{
	private final double[] samples;
	private int next;
	private int count;
	private double total;

	public RollingAverage(int size)
	{
		samples = new double[size];
	}

	public synchronized void addSample(double value)
	{
		if (count == samples.length)
		{
			total -= samples[next];
		}
		else
		{
			count++;
		}
		samples[next] = value;
		total += value;
		next = (next + 1) % samples.length;
	}

	public void add(int value)
	{
		addSample(value);
	}

	/**
	 * True once as many samples as the ring holds have been added.
	 */
	public synchronized boolean isFilled()
	{
		return count == samples.length;
	}

	/**
	 * The sum of the samples held.
	 */
	public synchronized double total()
	{
		return total;
	}

	/**
	 * The average of the samples held; 0 with none.
	 */
	public synchronized double mean()
	{
		return count == 0 ? 0 : total / count;
	}

	public double average()
	{
		return mean();
	}
}
