package unnamed;

/**
 * Describes a stat: its id, its name and the range its value may take.
 */
public class RangeEntry {
	private final int id;
	private final String name;
	private final int min;
	private final int max;

	/**
	 * @param id the stat's id (-1 for stats that are never stored)
	 * @param name the stat's name
	 * @param min the lowest value
	 * @param max the highest value
	 */
	public RangeEntry(int id, String name, int min, int max) {
		this.id = id;
		this.name = name;
		this.min = min;
		this.max = max;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public String toString() {
		return name;
	}
}
