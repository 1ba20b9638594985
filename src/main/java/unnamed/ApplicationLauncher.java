/*
 * Builds the platform-specific path of a bundled application and starts it as a separate process
 * once the file is found to exist.
 */
package unnamed;

import com.install4j.api.Util;

import java.io.File;
import java.io.FileNotFoundException;

public class ApplicationLauncher
{
	public static File resolveAppFile(final File baseDirectory, final String baseName)
	{
		String appName = baseName;
		// The platform picks the suffix: for base name "client", Windows gives "client.exe", macOS
		// gives "client.app" and any other system keeps "client".
		if (Util.isWindows())
		{
			appName += ".exe";
		}
		else if (Util.isMacOS())
		{
			appName += ".app";
		}

		return new File(baseDirectory, appName);
	}

	public static Process launchApp(final File baseDirectory, final String baseName,
			final String[] args) throws FileNotFoundException
	{
		final File clientApp = resolveAppFile(baseDirectory, baseName);

		// Checks for the file before starting anything, so a missing application surfaces as a
		// checked exception rather than a failed process.
		if (!clientApp.exists())
		{
			throw new FileNotFoundException("Application file does not exist: " + clientApp);
		}

		Process process = ProcessLauncher.launchApplication(clientApp, baseDirectory, args);
		return process;
	}
}
