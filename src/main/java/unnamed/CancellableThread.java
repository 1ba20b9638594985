/*
 * Base thread whose work is execute. submit passes a RefreshAction wrapping it to the dispatcher,
 * unless cancel has already set the flag guarded by the same lock.
 */
package unnamed;

import org.apache.log4j.Logger;

public abstract class CancellableThread extends Thread {
	static final Logger log = Logger.getLogger(CancellableThread.class);
	static final int effectiveLevel;
	Object lock;
	boolean cancelled;
	TaskErrorLog dispatcher;

	public CancellableThread(TaskErrorLog dispatcher) {
		lock = new Object();
		cancelled = false;
		this.dispatcher = dispatcher;
	}

	void submit() {
		synchronized (lock) {
			if (cancelled) {
				return;
			}
		}

		dispatcher.dispatch(new RefreshAction(this));
	}

	public abstract void execute();

	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}

	static {
		// Read once at class load, so later log level changes are not seen here.
		effectiveLevel = log.getEffectiveLevel().toInt();
	}
}
