/*
 * Stand-in for the account service ("vapor"): keeps the bug, crash and hardware reports it
 * receives (HARDWARE_REPORT_SUBMISSION), one file per report in the stand-in's reports folder, so a
 * run can show what arrived. A report flagged ready is a bug or crash report (the bug-report window
 * and the crash reporter send it so); one not flagged is the automatic hardware report.
 */
package standin.vapor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import unnamed.ConnectionInfo;
import unnamed.HostAddress;

class ReportStore {
	private static final Logger log = Logger.getLogger(ReportStore.class);

	private final File dir;
	private int count;

	ReportStore(File dir) {
		this.dir = dir;
	}

	synchronized File save(ConnectionInfo report, HostAddress from) throws IOException {
		dir.mkdirs();
		String kind = report.isReady() ? "bug-report" : "hardware-report";
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		String name = stamp + "-" + (++count) + "-" + kind;
		File file = new File(dir, name + ".txt");
		StringBuilder header = new StringBuilder();
		header.append("Kind: ").append(kind).append('\n');
		header.append("Received: ").append(new Date()).append('\n');
		header.append("From: ").append(from).append('\n');
		header.append("Account: ").append(report.getPlayerId()).append('\n');
		byte[] attachment = report.getSessionKey();
		if (attachment != null && attachment.length > 0) {
			File extra = new File(dir, name + ".attachment");
			write(extra, attachment, null);
			header.append("Attachment: ").append(extra.getName()).append(" (").append(attachment.length)
					.append(" bytes)\n");
		}
		header.append('\n');
		write(file, report.getPublicKey() == null ? new byte[0] : report.getPublicKey(), header.toString());
		log.info("Received " + kind + " from " + from + ", kept in " + file);
		return file;
	}

	private static void write(File file, byte[] data, String header) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			if (header != null) {
				out.write(header.getBytes("UTF-8"));
			}
			out.write(data);
		} finally {
			out.close();
		}
	}
}
