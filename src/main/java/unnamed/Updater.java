package unnamed;

/**
 * The client's updater: reports to the update window.
 */
public class Updater extends UpdateProcess {
	public Updater(UpdateInfo info, UpdateScreen screen, HttpResourceProvider provider,
			DefaultOptionPanel installer) {
		super(info, screen, provider, installer);
	}

	/**
	 * Downloads and installs the served release; true when it is fully installed.
	 */
	public boolean check() {
		return performUpdate();
	}
}
