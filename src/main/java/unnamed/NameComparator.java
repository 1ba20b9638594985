package unnamed;

import java.util.Comparator;

/**
 * Compares two image descriptors by path.
 *
 */
class NameComparator implements Comparator {
    final DisplayConfig config;

    NameComparator(DisplayConfig config) {
        this.config = config;
    }
    
    /**
     * Compares the paths of the descriptors provided.
     */
    public int compareNames(ImageDesc first, ImageDesc second) {
        // Orders by String.compareTo on the paths, so the comparison is case-sensitive and by
        // UTF-16 code units. A null path throws.
        return first.getPath().compareTo(second.getPath());
    }

    /**
     * {@inheritDoc}
     */
    public int compare(Object object1, Object object2) {
        return this.compareNames((ImageDesc)object1,
                (ImageDesc)object2);
    }
}
