package unnamed;

/**
 * Order of servers by ping: lowest first, or highest first.
 */
public enum ComparisonMode {
	PING_COMPARE, REVERSE_PING_COMPARE
}
