package unnamed;

/**
 * Enumeration describing the different type of stats available.
 */

public enum StatType {
	/**
	 * Ordinals follow this order, so reordering the constants changes ordinal().
	 */
	KILLS, DEATHS
}
