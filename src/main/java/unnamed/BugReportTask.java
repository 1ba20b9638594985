/*
 * Sends a hardware report on a background thread and turns any IOException into a failed result
 * with a retry message. It then calls submit, so execute later passes the outcome to the callback.
 */
package unnamed;

import java.io.IOException;

class BugReportTask extends CancellableThread {

	final VaporClient reporter;

	private final ConnectionInfo report;
	private final ReportCallback callback;
	private BugReportResult result;

	BugReportTask(VaporClient client, TaskErrorLog dispatcher, ConnectionInfo report, ReportCallback callback) {
		super(dispatcher);
		this.reporter = client;
		this.report = report;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			result = reporter.reportHardware(report);
			// A null result with no valueHolder counts as an unknown failure; a null result with a
			// valueHolder set is passed on to onError in execute.
			if (result == null && reporter.valueHolder == null) {
				throw new IOException("Unknown error occurred.");
			}
			submit();
		} catch (IOException e) {
			VaporClient.log.error(e, e);
			result = new BugReportResult();
			result.setMessage("Unable to connect to bug report server. Please try again in 5 minutes.");
			result.setSuccess(false);
			submit();
		}
	}

	@Override
	public void execute() {
		// Runs after submit; a null result means the failure details are in the reporter's
		// valueHolder.
		if(result != null)
			callback.onResult(result);
		else callback.onError(reporter.valueHolder);
	}
}
