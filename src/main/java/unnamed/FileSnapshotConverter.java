/*
 * Reads and writes a FileEntry as the attributes path, lastModified and length.
 */
package unnamed;

class FileSnapshotConverter implements ConfigSerializer2 {
  public String getName() {
    return "FileSnapshot";
  }

  public FileEntry read(XmlAttributeReader configReader) {
    FileEntry snapshot = new FileEntry();
    // Missing or unparsable attributes fall back to an empty path, 0 and 0.
    snapshot.path = configReader.getString("path", "");
    snapshot.lastModified = configReader.getLong("lastModified", 0L);
    snapshot.length = configReader.getInteger("length", 0);
    return snapshot;
  }

  public void write(FileEntry object, XmlWriter configWriter) {
    configWriter.put("path", object.path);
    configWriter.put("lastModified", object.lastModified);
    configWriter.put("length", object.length);
  }

  /**
   * Untyped overload casts to FileEntry, so other types throw ClassCastException.
   */
  public void write(Object key, XmlWriter writer) {
    write((FileEntry) key, writer);
  }
}
