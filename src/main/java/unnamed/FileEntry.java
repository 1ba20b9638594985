/*
 * A snapshot of a file's absolute path, modification time and length, used as a value: equality,
 * hashing and ordering all use these three fields.
 */
package unnamed;

import java.io.File;

public class FileEntry implements Comparable {

	String path;
	long lastModified;
	int length;
	public static final ConfigSerializer2 FACTORY = new FileSnapshotConverter();

	FileEntry() {
		path = "";
		lastModified = 0L;
	}

	public FileEntry(File f) {
		this();
		// A null file keeps the empty path and a time and length of zero.
		if (f != null) {
			path = f.getAbsolutePath();
			lastModified = f.lastModified();
			// The long length is narrowed to int, so only its low 32 bits are kept for larger
			// files.
			length = (int)f.length();
		}
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FileEntry other = (FileEntry) obj;
		if (lastModified != other.lastModified) {
			return false;
		}
		if (length != other.length) {
			return false;
		}
		if (!ObjectUtils.equal(path, other.path)) {
			return false;
		} else {
			return true;
		}
	}

	public int compareFiles(FileEntry o) {
		int result = 0;
		// Entries sort by path, then by modification time, then by length. For example, two
		// entries with the same path are ordered by the older time first.
		result = ObjectUtils.compareNullable(path, o.path);
		if (result != 0) return result;
		result = ObjectUtils.compareNullable(Long.valueOf(lastModified), Long.valueOf(o.lastModified));
		if (result != 0) return result;
		result = ObjectUtils.compareNullable(Integer.valueOf(length), Integer.valueOf(o.length));
		if (result != 0) return result;
		return result;
	}


	public String getPath() {
		return path;
	}

	public int hashCode() {
		final int prime = 29;
		long result = 0;
		// Unlike equals, this calls path.hashCode directly, so a null path throws here.
		result = prime * result + path.hashCode();
		result = (long) (prime * result + lastModified);
		result = prime * result + length;
		return (int)result;
	}

	public String toString() {
		return path + " " + lastModified;
	}

	public int compareTo(Object other) {
		return compareFiles((FileEntry)other);
	}
}
