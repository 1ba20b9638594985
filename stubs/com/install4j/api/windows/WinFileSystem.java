/*
 * Stand-in for install4j's WinFileSystem (no registry serves install4j): the Windows and system
 * directories, taken from the environment.
 */
package com.install4j.api.windows;

import java.io.File;

public class WinFileSystem {
	public static File getWindowsDirectory() {
		String root = System.getenv("SystemRoot");
		if (root == null) {
			root = System.getenv("windir");
		}
		return new File(root != null ? root : "C:\\Windows");
	}

	public static File getSystemDirectory() {
		return new File(getWindowsDirectory(), "system32");
	}
}
