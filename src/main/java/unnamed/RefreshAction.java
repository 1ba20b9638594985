/*
 * Runnable that calls execute on the owning CancellableThread when run.
 */
package unnamed;

class RefreshAction implements Runnable {
	final CancellableThread owner;

	RefreshAction(CancellableThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.execute();
	}
}
