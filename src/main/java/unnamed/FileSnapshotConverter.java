package unnamed;

class FileSnapshotConverter implements ConfigSerializer2 {
  public String getTypeName() {
    return "FileSnapshot";
  }

  /**
   * Missing or unparsable numbers fall back to 0. The attribute names must match the ones write
   * uses.
   */
  public FileEntry read(XmlAttributeReader configReader) {
    FileEntry snapshot = new FileEntry();
    snapshot.path = configReader.getString("path", "");
    snapshot.lastModified = configReader.getLong("lastModified", 0L);
    snapshot.length = configReader.getInteger("length", 0);
    return snapshot;
  }

  public void write(FileEntry object, XmlWriter configWriter) {
    configWriter.write("path", object.path);
    configWriter.write("lastModified", object.lastModified);
    configWriter.write("length", object.length);
  }

  public void write(Object key, XmlWriter writer) {
    write((FileEntry) key, writer);
  }
}
