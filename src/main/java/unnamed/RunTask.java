/*
 * Launches the screen's server spec with the client, storing any Exception in creationError
 * instead of throwing it.
 */
package unnamed;

class RunTask implements Runnable {
	final CreateServerScreen target;
	private final VaporClient task;

	RunTask(CreateServerScreen screen, VaporClient client) {
		target = screen;
		task = client;
	}

	public void run() {
		try {
			target.serverSpec.launch(task);
		} catch (Exception e) {
			target.creationError = e;
		}
	}
}
