/*
 * Renders table cells with the default renderer, then centers the text when the component is a
 * JLabel.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer extends DefaultTableCellRenderer {
	final ComboColumn owner;

	CenteredCellRenderer(ComboColumn comboColumn) {
		owner = comboColumn;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// 0 is SwingConstants.CENTER; other component types are returned unchanged.
		if (result instanceof JLabel) {
			((JLabel) result).setHorizontalAlignment(0);
		}

		return result;
	}
}
