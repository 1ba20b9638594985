package unnamed;

import org.apache.log4j.Logger;

/**
 * Reports a headless update (the dedicated server's -update) to the log.
 */
public class Downloader implements StatusListener2 {
	private static final Logger log = Logger.getLogger(Downloader.class);

	private UpdateStage lastStage;
	private int lastTenth = -1;

	public void onInfo(String text) {
		log.info(text);
	}

	public void onError(String error) {
		log.error(error);
	}

	/**
	 * Logs each stage in steps of a tenth, not every block.
	 */
	public void onProgress(UpdateStage stage, int done, int total) {
		int tenth = total > 0 ? (int) (10L * done / total) : 10;
		if (stage != lastStage || tenth != lastTenth) {
			lastStage = stage;
			lastTenth = tenth;
			log.info(stage.describeProgress(done, total));
		}
	}
}
