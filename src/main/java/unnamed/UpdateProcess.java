package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Brings the installed resources up to the release the update server offers: loads its
 * resource config, downloads into the staging dir every archive that is not installed (resuming
 * partial files), checks each download's size and crc32, verifies and unpacks each archive into
 * the install dir, and finally saves the config as the record of what is installed.
 */
public class UpdateProcess {
	private static final Logger log = Logger.getLogger(UpdateProcess.class);

	private static final int BUFFER_SIZE = 8192;

	final UpdateInfo info;
	final StatusListener2 listener;
	final ResourceLoader provider;
	final SignatureVerifier installer;

	private ResourceConfig config;
	private List neededEntries;

	public UpdateProcess(UpdateInfo info, StatusListener2 listener, ResourceLoader provider,
			SignatureVerifier installer) {
		this.info = info;
		this.listener = listener;
		this.provider = provider;
		this.installer = installer;
	}

	/**
	 * Loads the served resource config and notes the entries that are not installed. A failure
	 * is reported and counts as no update.
	 */
	public boolean isUpdateAvailable() {
		try {
			listener.onInfo("Checking for updates");
			config = provider.load();
			neededEntries = new ArrayList();
			for (Iterator i = config.getEntries().iterator(); i.hasNext();) {
				ArchiveEntry entry = (ArchiveEntry) i.next();
				if (!installer.checkEntry(entry, info)) {
					neededEntries.add(entry);
				}
			}
			log.info("Served version " + config.getVersion() + ": " + neededEntries.size() + " of "
					+ config.getEntries().size() + " resources to update");
			return !neededEntries.isEmpty();
		} catch (Exception e) {
			log.error(e, e);
			config = null;
			listener.onError("Failed to check for updates: " + e);
			return false;
		}
	}

	/**
	 * Downloads and installs what isUpdateAvailable found (checking first if it has not run).
	 * Returns true once every archive is installed and the record is saved.
	 */
	public boolean performUpdate() {
		if (config == null && !isUpdateAvailable() && config == null) {
			return false;
		}
		try {
			File downloadDir = info.getStagingDir();

			int totalBytes = 0;
			for (Iterator i = neededEntries.iterator(); i.hasNext();) {
				totalBytes += ((ArchiveEntry) i.next()).getSize();
			}
			int doneBytes = 0;
			for (Iterator i = neededEntries.iterator(); i.hasNext();) {
				ArchiveEntry entry = (ArchiveEntry) i.next();
				if (!download(entry, downloadDir, doneBytes, totalBytes)) {
					return false;
				}
				doneBytes += entry.getSize();
				listener.onProgress(UpdateStage.DOWNLOAD, doneBytes, totalBytes);
			}

			int installed = 0;
			for (Iterator i = neededEntries.iterator(); i.hasNext();) {
				ArchiveEntry entry = (ArchiveEntry) i.next();
				listener.onProgress(UpdateStage.INSTALL, installed, neededEntries.size());
				installer.verifySignature(downloadDir, entry.getPath(), info.getInstallDir());
				installed++;
			}
			if (installed > 0) {
				listener.onProgress(UpdateStage.INSTALL, installed, neededEntries.size());
			}

			XmlUtil.save(new File(info.getStagingDir(), info.getVersion()), config,
					ResourceConfig.SERIALIZER);
			listener.onInfo("Installed version " + config.getVersion());
			return true;
		} catch (Exception e) {
			log.error(e, e);
			listener.onError("Update failed: " + e);
			return false;
		}
	}

	/**
	 * Fetches one archive into dir, appending to a partial file from an earlier run. A file that
	 * already matches is kept; one that does not match after the download is deleted, so the next
	 * run starts it again.
	 */
	private boolean download(ArchiveEntry entry, File dir, int doneBytes, int totalBytes)
			throws Exception {
		File file = new File(dir, entry.getPath());
		if (file.exists() && file.length() == entry.getSize()
				&& ArchiveEntry.fromPath(dir, entry.getPath()).equals(entry)) {
			log.info("Already downloaded: " + entry.getPath());
			return true;
		}
		int start = file.exists() && file.length() < entry.getSize() ? (int) file.length() : 0;
		file.getParentFile().mkdirs();
		log.info("Downloading " + entry.getPath() + (start > 0 ? " from byte " + start : ""));

		OpenableStream resource = provider.getResource(entry, start);
		try {
			InputStream input = resource.openStream();
			OutputStream output = new FileOutputStream(file, start > 0);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int done = doneBytes + start;
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
					done += count;
					listener.onProgress(UpdateStage.DOWNLOAD, Math.min(done, totalBytes), totalBytes);
				}
			} finally {
				output.close();
			}
		} finally {
			resource.closeStream();
		}

		if (!ArchiveEntry.fromPath(dir, entry.getPath()).equals(entry)) {
			file.delete();
			listener.onError("Download of " + entry.getPath() + " is damaged");
			return false;
		}
		return true;
	}
}
