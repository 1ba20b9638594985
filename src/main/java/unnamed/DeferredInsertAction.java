/*
 * An abstract solid actor that, once destroyed and if shouldInsert agrees, puts its stored actors
 * at the front of the owner's overlay.
 */
package unnamed;

import java.util.List;

abstract class DeferredInsertAction extends Actor2 {

	private List items;
	final TutorialScreen2 owner;

	public DeferredInsertAction(TutorialScreen2 owner, List items) {
		super("");
		this.owner = owner;
		this.items = items;
	}

	public boolean isSolid() {
		return true;
	}

	public void onDestroyed() {
		if (shouldInsert()) {
			// Inserting from last to first at index 0 keeps the list's order: [a, b] ends up as a,
			// b.
			for (int i = items.size() - 1; i >= 0; --i) {
				owner.overlay.insert(0, (Actor2)items.get(i));
			}
		}
	}

	public abstract boolean shouldInsert();
}
