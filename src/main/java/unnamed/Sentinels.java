package unnamed;

public class Sentinels {
	private static final LinkSettings SENTINEL = new LinkSettings(0, 0, 0D, Integer.MAX_VALUE);

	/**
	 * Returns null to mean no link settings, so callers must check for null.
	 */
	public static final LinkSettings getNone() {
		return null;
	}
}
