package unnamed;

import java.util.Comparator;

public class PingComparator implements Comparator
{
	public static final PingComparator DEFAULT = new PingComparator();
	/**
	 * REVERSE puts higher pings first when the servers differ.
	 */
	public static final PingComparator REVERSE = new PingComparator(ComparisonMode.REVERSE_PING_COMPARE);

	private ComparisonMode comparison;

	public PingComparator()
	{
		this.comparison = ComparisonMode.PING_COMPARE;
	}

	public PingComparator(ComparisonMode comparison)
	{
		this.comparison = comparison;
	}

	public int compareByPing(LoadRequest r1, LoadRequest r2)
	{
		// The same server (address) compares as equal; otherwise the ping decides if it differs.
		int idComparison = r1.getAddress().compareTo(r2.getAddress());
		if(idComparison == 0){
			return 0;
		}
		switch(comparison) {
			case PING_COMPARE:{
				// Subtracting pings relies on them being small enough not to overflow int.
				int pingComparison = r1.getPing() - r2.getPing();
				if(pingComparison != 0){
					return pingComparison;
				}
			}
			break;

			case REVERSE_PING_COMPARE:{
				int pingComparison = r2.getPing() - r1.getPing();
				if(pingComparison != 0){
					return pingComparison;
				}
			}
			break;
		}

		// Equal pings fall back to the address order.
		return idComparison;
	}

	public int compare(Object o1, Object o2)
	{
		return compareByPing((LoadRequest) o1, (LoadRequest) o2);
	}
}
