/*
 * Orders File objects by absolute path length, longest first, since compare subtracts the first
 * path's length from the second's; a 20-character path sorts before a 12-character one.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class PathLengthComparator implements Comparator {
	   final DisplayConfig owner;

	   PathLengthComparator(DisplayConfig displayConfig) {
	      super();
	      this.owner = displayConfig;
	   }

	   public int compareByPathLength(File first, File second) {
	      return second.getAbsolutePath().length() - first.getAbsolutePath().length();
	   }

	   public int compare(Object first, Object second) {
	      return this.compareByPathLength((File)first, (File)second);
	   }
	}
