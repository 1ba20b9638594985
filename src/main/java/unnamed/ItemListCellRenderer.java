/*
 * Adjusts the default Swing list label. Every row gets an empty border with 5 pixels of left
 * padding, and ResourceItem rows show their icon. Selected rows use a light grey background with
 * black text while the ResourceList itself lacks focus.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class ItemListCellRenderer extends DefaultListCellRenderer {
    Border border;
    Color selectedBackground;
    Color selectedForeground;
    final ResourceList listComponent;

    ItemListCellRenderer(ResourceList listComponent) {
        this.border = new EmptyBorder(1, 5, 1, 1);
        this.selectedBackground = new Color(240, 240, 240);
        this.selectedForeground = Color.BLACK;
        this.listComponent = listComponent;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setBorder(this.border);

        // Focus is checked on the stored ResourceList, not the JList argument; while it has focus,
        // the superclass's selection colors stay.
        if (isSelected && !this.listComponent.hasFocus()) {
            label.setBackground(this.selectedBackground);
            label.setForeground(this.selectedForeground);
        }

        if (value instanceof ResourceItem) {
            label.setIcon(((ResourceItem)value).icon);
        }

        return label;
    }
}
