/*
 * Tracks network traffic per interval across all connections of a PerClientMap. Each update sums
 * received and sent bytes and packets, adds each sum's change since the previous update to that
 * counter's rolling average, then stores the new sums. The getters return each history's total.
 */
package unnamed;

import java.util.Collection;

public class StatsTracker
{
	private int prevTotalA;
	private int prevTotalB;
	private int prevTotalC;
	private int prevTotalD;
	private RollingAverage aHistory;
	private RollingAverage bHistory;
	private RollingAverage cHistory;
	private RollingAverage dHistory;

	public StatsTracker(int historySize)
	{
		aHistory = new RollingAverage(historySize);
		bHistory = new RollingAverage(historySize);
		cHistory = new RollingAverage(historySize);
		dHistory = new RollingAverage(historySize);

	}

	public int getRateA()
	{
		// Returns the received-packet history; getRateB gives sent packets, getRateC received
		// bytes and getRateD sent bytes.
		return (int) cHistory.total();
	}

	public int getRateB()
	{
		return (int) dHistory.total();
	}

	public int getRateC()
	{
		return (int) aHistory.total();
	}

	public int getRateD()
	{
		return (int) bHistory.total();
	}

	public void update(PerClientMap container)
	{

		// Sums are long while adding; the deltas and stored totals are then narrowed to int.
		long totalA = 0;
		long totalB = 0;
		long totalC = 0;
		long totalD = 0;

		for(NetworkStats connection : (Collection<NetworkStats>) container.getEntries().values()){
			totalA += connection.getReceivedBytes();
			totalB += connection.getSentBytes();
			totalC += connection.getReceivedPackets();
			totalD += connection.getSentPackets();
		}

		// The first update measures from zero, so its delta is the whole running total, e.g. 5000
		// bytes received so far adds 5000.
		aHistory.add((int) (totalA - prevTotalA));
		bHistory.add((int) (totalB - prevTotalB));
		cHistory.add((int) (totalC - prevTotalC));
		dHistory.add((int) (totalD - prevTotalD));



		// These sums become the baseline for the next update's deltas.
		prevTotalA = (int) totalA;
		prevTotalB = (int) totalB;
		prevTotalC = (int) totalC;
		prevTotalD = (int) totalD;
	}
}
