package unnamed;

import java.io.ByteArrayOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Sends the bug report of a {@link BugReportDialog}: the user's description, the logs and the
 * hardware information, over a fresh account-service connection (no login needed). A progress
 * dialog shows meanwhile; on success the bug report dialog closes, on failure it stays open so the
 * user can try again.
 */
class ReportBugThread extends Thread {
	private static final Logger log = Logger.getLogger(ReportBugThread.class);

	final ReportBugListener owner;

	ReportBugThread(ReportBugListener owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		final BugReportDialog dialog = owner.owner;
		final BugReportDialog2 progress = new BugReportDialog2(dialog.window);
		String comment = dialog.descriptionArea.getText();

		BugReportResult result = null;
		String error = null;
		try {
			ByteArrayOutputStream report = CrashReporter.buildReport(comment, true, true);
			ConnectionInfo info = new ConnectionInfo();
			info.setReady(true);
			info.setPublicKey(report.toByteArray());
			result = new VaporClient(null).reportHardware(info);
		} catch (Exception e) {
			log.error(e, e);
			error = e.getMessage();
		}

		final boolean success = result != null && result.isSuccess();
		StringBuilder text = new StringBuilder(success ? "Bug report successfully submitted."
				: "Failed to file a bug report.");
		if (result != null && result.getMessage() != null) {
			text.append("\n").append(result.getMessage());
		} else if (result == null) {
			text.append("\nUnable to connect to bug report server. Please try again in 5 minutes.");
			if (error != null) {
				text.append("\n").append(error);
			}
		}
		final String message = text.toString();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setVisible(false);
				progress.dispose();
				JOptionPane.showMessageDialog(dialog.window, message, "Bug Report Status",
						success ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
				if (success) {
					dialog.window.setVisible(false);
					dialog.window.dispose();
				}
			}
		});
	}
}
