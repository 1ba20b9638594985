package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

/**
 * Gathers the log files for bug and crash reports, and writes the section headers those reports
 * are made of.
 */
public class LogCollector {
	private static final Logger log = Logger.getLogger(LogCollector.class);

	/**
	 * The text of every file the root logger writes to (see LogConfigurator), each after a line
	 * naming it. Empty when logging goes only to the console.
	 */
	public static String collectLogs() {
		StringBuilder text = new StringBuilder();
		Enumeration appenders = Logger.getRootLogger().getAllAppenders();
		while (appenders.hasMoreElements()) {
			Appender appender = (Appender) appenders.nextElement();
			if (appender instanceof FileAppender && ((FileAppender) appender).getFile() != null) {
				File logFile = new File(((FileAppender) appender).getFile());
				text.append(logFile.getName()).append(":\n");
				try {
					text.append(new String(IoUtils.readFile(logFile)));
				} catch (IOException e) {
					log.error(e, e);
					text.append("Failed to read log file ").append(logFile).append(" ").append(e.getMessage());
				}
				text.append("\n");
			}
		}
		return text.toString();
	}

	/**
	 * Starts a report section: a blank line, then the title between rows of '='. ISO-8859-1 keeps
	 * one byte per character, as for the section text.
	 */
	public static void writeHeader(ByteArrayOutputStream out, String section) {
		try {
			out.write(("\n===== " + section + " =====\n").getBytes("ISO-8859-1"));
		} catch (IOException e) {
			log.error(e, e);
		}
	}
}
