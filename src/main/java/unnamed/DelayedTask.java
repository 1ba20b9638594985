/*
 * Runnable that relaunches through UpdateScreen with a delay of 1000, or 1500 when the short delay
 * is off.
 */
package unnamed;

class DelayedTask implements Runnable {
	final RestartListener owner;
	private final boolean useShortDelay;

	DelayedTask(RestartListener owner, boolean useShortDelay) {
		this.owner = owner;
		this.useShortDelay = useShortDelay;
	}

	public void run() {
		UpdateScreen.relaunch(useShortDelay ? 1000 : 1500);
	}
}
