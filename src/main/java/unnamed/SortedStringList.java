package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of strings kept in case-insensitive order: add puts each string in its place.
 */
class SortedStringList extends ArrayList
{
    private final Comparator comparator = new CaseInsensitiveComparator(this);

    public boolean add(Object string)
    {
        int index = Collections.binarySearch(this, string, comparator);
        super.add(index < 0 ? -index - 1 : index, string);
        return true;
    }
}
