package unnamed;

/**
 * Listener for events in/to the container.
 */
public interface UiComponentListener
{
	/**
	 * Called by the container when a new layer is added.
	 * @param child The new layer.
	 */
	void onAdd(UiComponent child);

	/**
	 * Called by the container when a layer is removed.
	 * @param child The old layer.
	 */
	void onRemove(UiComponent child);
}
