/*
 * Clears the owner's check boxes: listed boxes are unticked only while enabled, keyed boxes are
 * all disabled and unticked, and then the owner's state is marked dirty.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;

class ClearSelectionTask implements Runnable {
	final ObjectListPanel owner;

	ClearSelectionTask(ObjectListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (JCheckBox cb : (List<JCheckBox>) owner.checkBoxes) {
			if (cb.isEnabled()) cb.setSelected(false);
		}
		for (JCheckBox cb: (Collection<JCheckBox>) owner.boxesByKey.values()) {
			cb.setEnabled(false);
			cb.setSelected(false);
		}
		owner.state.dirty = true;
	}
}
