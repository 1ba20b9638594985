package unnamed;

import java.util.ArrayList;

/**
 * Reads and writes the launcher's UpdateInfo element: the paths as attributes and the file
 * entries as a list of FileSnapshot children.
 */
class UpdateInfoSerializer implements ConfigSerializer2 {
	public String getName() {
		return "UpdateInfo";
	}

	/**
	 * A missing path attribute stays null; a missing file list reads as empty.
	 */
	public Object read(XmlAttributeReader reader) {
		UpdateInfo info = new UpdateInfo();
		info.rootPath = reader.getString("rootPath");
		info.downloadPath = reader.getString("downloadPath");
		info.fileEntries = reader.getList("fileEntries", FileEntry.FACTORY, new ArrayList());
		info.stagingPath = reader.getString("stagingPath");
		info.installPath = reader.getString("installPath");
		info.backupPath = reader.getString("backupPath");
		info.version = reader.getString("version");
		return info;
	}

	public void write(Object value, XmlWriter writer) {
		UpdateInfo info = (UpdateInfo) value;
		writer.put("rootPath", info.rootPath);
		writer.put("downloadPath", info.downloadPath);
		writer.put("fileEntries", info.fileEntries, FileEntry.FACTORY);
		writer.put("stagingPath", info.stagingPath);
		writer.put("installPath", info.installPath);
		writer.put("backupPath", info.backupPath);
		writer.put("version", info.version);
	}
}
