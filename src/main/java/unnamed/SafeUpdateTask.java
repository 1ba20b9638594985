/*
 * Task that calls the auto saver's save, logging an IOException instead of propagating it; other
 * exceptions pass through.
 */
package unnamed;

import java.io.IOException;

class SafeUpdateTask extends AbstractTask {

	final AutoSaver autoSaver;

	SafeUpdateTask(AutoSaver autoSaver, DocumentEditor host) {
		super(host);
		this.autoSaver = autoSaver;

	}

	@Override
	public void execute() {
		try {
			autoSaver.save();
		} catch (IOException e) {
			AutoSaver.LOG.error(e, e);
		}
	}
}
