/*
 * Wraps a Swing check box as an Editor: the value read is its selected state, and setting the
 * value selects it from a Boolean, with null or an Object cast to Boolean handled alike, null
 * showing unchecked.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Boolean editor.
 */
public class BooleanEditor implements Editor {

	private JCheckBox checkBox;

	public BooleanEditor() {
		checkBox = new JCheckBox();
	}

	public JComponent getComponent() {
		return checkBox;
	}

	public Boolean getValue() {
		return checkBox.isSelected();
	}

	public void setValue(Boolean value) {
		if (value == null) {
			checkBox.setSelected(false);
		} else {
			checkBox.setSelected(value.booleanValue());
		}
	}

	public void setValue(Object obj) {
		setValue((Boolean)obj);
	}
}
