package unnamed;

/**
 * Decides which items of a collection to keep (CollectionUtils.filterCollection).
 */
public interface ItemFilter
{
	boolean accept(Object item);
}
