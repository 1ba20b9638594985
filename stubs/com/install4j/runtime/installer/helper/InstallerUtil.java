/*
 * Stand-in for install4j's InstallerUtil (no registry serves install4j): the base class of
 * ProcessLauncher, giving it the platform checks of Util.
 */
package com.install4j.runtime.installer.helper;

import com.install4j.api.Util;

public class InstallerUtil extends Util {
}
