package unnamed;

/**
 * Hears a list's selection: onRemove with the new selection (null for none) when it changes,
 * onAdd with the selection when it is opened (double click).
 */
public interface DQListener {
	void onAdd(UiComponent selected);

	void onRemove(UiComponent selected);
}
