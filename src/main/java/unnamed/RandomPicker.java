/*
 * Draws list elements using indices from a ShuffleBag created with the list's size at
 * construction; avoidSequentialRepeats is passed straight to the bag.
 */
package unnamed;

import java.util.List;

public class RandomPicker {

	private List items;
	private ShuffleBag picker;

	public RandomPicker(List items, boolean avoidSequentialRepeats) {
		this.items = items;
		this.picker = new ShuffleBag(items.size(), avoidSequentialRepeats);
	}

	public Object pick() {
		return this.items.get(picker.next());
	}

	public List getItems() {
		return items;
	}

}
