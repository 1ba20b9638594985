package unnamed;

/**
 * Another way for RadixSorter to order values: fills indices with the positions of the first
 * size values in ascending order.
 */
public interface SortFallback
{
	void sort(int[] values, int size, int[] indices);
}
