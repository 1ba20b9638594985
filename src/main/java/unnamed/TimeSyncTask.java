/*
 * Runnable that sets the owner's host to one created by AltitudeGame.
 */
package unnamed;

class TimeSyncTask implements Runnable {
	final ClockSync owner;

	TimeSyncTask(ClockSync owner) {
		this.owner = owner;
	}

	public void run() {
		owner.host = AltitudeGame.createHost();
	}
}
