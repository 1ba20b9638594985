package unnamed;

/**
 * The kinds of problem a bug report can be about, as offered in the bug reporter's list.
 */
public enum ReportType {
	GAMEPLAY("Gameplay"),
	GRAPHICS("Graphics"),
	SOUND("Sound"),
	NETWORK("Network / Connection"),
	CRASH("Crash"),
	OTHER("Other");

	private final String label;

	private ReportType(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}
}
