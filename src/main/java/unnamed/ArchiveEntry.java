/*
 * Describes one file by a slash-separated relative path, a byte size and a long value, and orders
 * entries by path, then size, then that long value. The factory methods measure a real file under
 * a base directory and store the file's checksum in the lastModified field. equals, hashCode and
 * compareTo all use the same three fields, so sorting, equality and hashing agree with each other.
 */
package unnamed;

import java.io.File;

public class ArchiveEntry implements Comparable {
    String path;
    int size;
    long lastModified;

    public static final ConfigSerializer2 PARSER = new ResourceSerializer();
    public static final ObjectCodec CODEC = new NamedValueSerializer();

    public ArchiveEntry() {
        path = "";
    }

    public ArchiveEntry(String s, int size, long lastModified) {
        this();
        setPath(s);
        this.size = size;
        this.lastModified = lastModified;
    }

    /**
     * A zero size makes an entry invalid even when its path is set, so an empty file never counts
     * as valid.
     */
    public boolean isValid() {
        return size != 0 && path.length() != 0;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String toString() {
        return path + ":" + size + ":" + lastModified;
    }

    /**
     * Backslashes are turned into slashes before the leading-slash check, so "\dir\f" becomes
     * "/dir/f" and then "dir/f"; only one leading slash is removed.
     */
    private void setPath(String path) {
        if (path.indexOf('\\') != -1) {
            path = path.replaceAll("\\\\", "/");
        }
        if (path.startsWith("/")) {
            System.err.println("warning: path starts with /");
            path = path.substring(1);
        }
        this.path = path;
    }

    public static ArchiveEntry fromBase(File baseDir, File file) {
        final String path = FileUtils.relativePath(baseDir, file);
        return fromPath(baseDir, path);
    }

    public static ArchiveEntry fromPath(File baseDir, String path) {
        final File file = new File(baseDir, path);
        // The third constructor argument below is the content checksum, not a timestamp, so two
        // entries compare equal only when path, size and checksum all match.
        final int size = (int)file.length();
        final long checksum = IoUtils.checksumFile(file);
        final ArchiveEntry result = new ArchiveEntry(path, size, checksum);
        return result;
    }

    public int compareEntry(ArchiveEntry other) {
        int pathSimilarity;
        if ((pathSimilarity=this.path.compareTo(other.path)) != 0) {
            return pathSimilarity;
        }

        int sizeSimilarity;
        // Size difference gives the ordering sign, e.g. sizes 10 and 4 give 6, so the larger entry
        // sorts after.
        if ((sizeSimilarity=this.size - other.size) != 0) {
            return sizeSimilarity;
        }

        int timeSimilarity = Long.compare(this.lastModified, other.lastModified);
        return timeSimilarity;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ArchiveEntry other = (ArchiveEntry)o;
        if (!this.path.equals(other.path)) {
            return false;
        }
        if (this.size != other.size) {
            return false;
        }
        if (this.lastModified != other.lastModified) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime*result + (int)(lastModified ^ (lastModified>>>32));
        // The null guard cannot change the result for constructed entries, since both constructors
        // set path to a string.
        result = prime*result + ((path==null)?0:path.hashCode());
        result = prime*result + this.size;
        return result;
    }

    /**
     * Raw Comparable: an argument that is not an ArchiveEntry fails the cast with
     * ClassCastException.
     */
    public int compareTo(Object other1) {
        return this.compareEntry((ArchiveEntry)other1);
    }

}
