package unnamed;

/**
 * The stages of an update, each with the progress text the update window shows.
 */
public enum UpdateStage {
	/**
	 * Progress in bytes of all archives to download.
	 */
	DOWNLOAD("Download") {
		public String describeProgress(int done, int total) {
			return "Downloading " + (done / 1024) + " of " + (total / 1024) + " KB";
		}
	},
	/**
	 * Progress in archives verified and unpacked.
	 */
	INSTALL("Install") {
		public String describeProgress(int done, int total) {
			return "Installing " + done + " of " + total + " files";
		}
	};

	private final String name;

	UpdateStage(String name) {
		this.name = name;
	}

	public abstract String describeProgress(int done, int total);

	public String toString() {
		return name;
	}
}
