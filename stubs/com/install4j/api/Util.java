/*
 * Stand-in for install4j's runtime Util (no registry serves install4j): the platform checks
 * that the launcher code calls, read from the os.name system property.
 */
package com.install4j.api;

public class Util {
	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		return osName().startsWith("windows");
	}

	public static boolean isMacOS() {
		return osName().startsWith("mac");
	}

	public static boolean isWindowsVista() {
		return osName().equals("windows vista");
	}

	public static boolean isWindows9X() {
		String os = osName();
		return os.equals("windows 95") || os.equals("windows 98") || os.equals("windows me");
	}
}
