package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List of spawn entries that always holds at least one entry
 */
public class ItemCollection {

	List items;

	public ItemCollection() {
		this.setItems(new ArrayList());
	}

	/**
	 * setItems is re-run so the at-least-one-entry rule still holds.
	 */
	public void insert(int idx, SpawnInfo entry) {
		items.add(idx, entry);
		setItems(items);
	}

	public List getItems() {
		return items;
	}

	/**
	 * Null becomes a new list and an empty list gets a default SpawnInfo, so getFirst never fails.
	 * A non-null list is kept as given and may be added to.
	 */
	public void setItems(List vehicles) {
		if (vehicles == null) {
			vehicles = new ArrayList();
		}

		if (vehicles.size() == 0) {
			vehicles.add(new SpawnInfo());
		}

		this.items = vehicles;
	}

	/** Return first item in the list */
	public SpawnInfo getFirst() {
		return (SpawnInfo) this.items.get(0);
	}
}
