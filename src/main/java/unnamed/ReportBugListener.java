/*
 * On each action, starts a ReportBugThread as a daemon, so actionPerformed returns at once and the
 * thread does not keep the JVM alive.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportBugListener implements ActionListener {
	final BugReportDialog owner;

	ReportBugListener(BugReportDialog dialog) {
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Report the bug on a separate daemon thread
		Thread sendErrorThread = new ReportBugThread(this, "Report bug thread");
		sendErrorThread.setDaemon(true);
		sendErrorThread.start();
	}
}
