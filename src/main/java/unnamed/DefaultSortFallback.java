package unnamed;

/**
 * Insertion sort of the indices by value; stable, fine for the short lists it is meant for.
 */
public class DefaultSortFallback implements SortFallback
{
	public void sort(int[] values, int size, int[] indices)
	{
		for (int i = 0; i < size; i++)
			indices[i] = i;
		for (int i = 1; i < size; i++)
		{
			int index = indices[i];
			int value = values[index];
			int j = i - 1;
			while (j >= 0 && values[indices[j]] > value)
			{
				indices[j + 1] = indices[j];
				j--;
			}
			indices[j + 1] = index;
		}
	}
}
