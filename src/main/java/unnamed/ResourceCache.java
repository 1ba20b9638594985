package unnamed;

import java.util.Set;

/**
 * Manages loading of different resources from the filesystem.
 */
public interface ResourceCache {
    /**
     * Returns the types of files managed by this cache.
     * @return set of file extensions, in string format (no leading '.')
     */
    Set getExtensions();

    /**
     * Copies files from the filesystem to the cache directory. Files contained
     * in the given entry set are skipped if their cached copy exists.
     * @param outOfDate entries whose existing cached copies are kept
     * @param files files to copy
     */
    void copyFiles(Set outOfDate, Set files);

    /**
     * Removes the entire contents of the resource cache.
     */
    void clear();
}
