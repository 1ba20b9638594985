/*
 * Static diagnostic helpers: a stack trace as text, a logged trace of the current call path, and a
 * free/total heap summary.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class DebugUtil {

	public static String stackTraceToString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
	
	public static void logStackTrace(Logger log) {
		try {
			// Throwing and catching a fresh exception captures the caller's stack, so the logger
			// prints where this method was called from.
			throw new Exception();
		} catch (Exception e) {
			log.error(e, e);
		}
	}
	public static String getMemoryUsage() {
		StringBuilder str = new StringBuilder();
		Runtime runtime = Runtime.getRuntime();
		final double byte_to_mb = 1024 * 1024;

		// Free memory over total, in megabytes with one decimal place; for example, 52428800 free
		// bytes gives 50.0.
		str.append(NumberFormats.formatDecimal(runtime.freeMemory() / byte_to_mb, 1));
		str.append(" / ");
		str.append(NumberFormats.formatDecimal(runtime.totalMemory() / byte_to_mb, 1));
		str.append(" MB");

		return str.toString();
	}
}
