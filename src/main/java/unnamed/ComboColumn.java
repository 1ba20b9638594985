/*
 * Table column that shows each row's pixel format by name and edits it through a combo box listing
 * every PixelFormat2 value.
 */
package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ComboColumn extends ColumnDefinition {

    final ImageDescriptorTable table;

    ComboColumn(ImageDescriptorTable table, String s, boolean textured, int width) {
        super(s, textured, width);
        this.table = table;
        final PixelFormat2[] formats = PixelFormat2.values();
        JComboBox field = new JComboBox(formats);
        this.setCellEditor(new DefaultCellEditor(field));
        this.setCellRenderer(new CenteredCellRenderer(this));
    }

    public String getValueAt(int row) {
        PixelFormat2 format = ((ImageDesc)table.valueAt(row)).getFormat();
        return format.name();
    }

    /**
     * The combo editor hands back the chosen PixelFormat2 object, which is stored on the row's
     * ImageDesc before the table is repainted.
     */
    public void setValueAt(int row, Object o) {
        ImageDesc desc = (ImageDesc)table.valueAt(row);
        desc.setFormat((PixelFormat2)o);
        table.repaint();
    }

}
