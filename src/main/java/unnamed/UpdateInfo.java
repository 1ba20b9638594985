/*
 * Holds an update's paths, file entries and version. The getters turn the stored path strings into
 * File objects, and the progress file always lives inside the install directory.
 */
package unnamed;

import java.io.File;
import java.util.List;

public class UpdateInfo {
	String rootPath;
	String downloadPath;
	List fileEntries;
	String stagingPath;
	String installPath;
	String backupPath;
	String version;

	UpdateInfo() {
	}

	public File getStagingDir() {
		return new File(stagingPath);
	}

	public File getInstallDir() {
		return new File(installPath);
	}

	public File getBackupDir() {
		return new File(backupPath);
	}

	public File getProgressFile() {
		return new File(getInstallDir(), "_update-progress.xml");
	}

	public String getVersion() {
		return version;
	}

	public static final ConfigSerializer2 serializer = new UpdateInfoSerializer();
}
