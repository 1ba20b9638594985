package unnamed;

import java.util.Comparator;

/**
 * Largest area first, so big items are packed while there is room; ties by height, tallest first.
 */
class ItemAreaComparator implements Comparator
{
    public int compare(Object a, Object b)
    {
        int areaA = TexturePacker.getItemArea((Sized) a), areaB = TexturePacker.getItemArea((Sized) b);
        if (areaA != areaB)
            return areaB - areaA;
        return ((Sized) b).getPreferredSize().height - ((Sized) a).getPreferredSize().height;
    }
}
