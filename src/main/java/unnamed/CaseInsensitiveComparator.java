/*
 * Orders strings ignoring case through String.compareToIgnoreCase; non-String arguments fail the
 * cast with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
	final SortedStringList owner;

	CaseInsensitiveComparator(SortedStringList sortedStringList) {
		owner = sortedStringList;
	}

	public int compareIgnoreCase(String o1, String o2) {
		return o1.compareToIgnoreCase(o2);
	}

	public int compare(Object x, Object y) {
		return compareIgnoreCase((String) x, (String) y);
	}
}
