/*
 * A Boolean table column over image descriptors: reading a row tells whether its filter is linear,
 * and writing a row sets linear or nearest, then repaints the table.
 */
package unnamed;

/**
 * A check box per row: checked for smooth (linear) filtering, unchecked for nearest.
 */
class LinearFilterColumn extends ColumnDefinition
{
    final ImageDescriptorTable table;

    LinearFilterColumn(ImageDescriptorTable table, String name, boolean editable, int minWidth, int maxWidth)
    {
        super(name, editable, minWidth, maxWidth);
        this.table = table;
    }

    public Class getColumnClass()
    {
        return Boolean.class;
    }

    public Object getValueAt(int row)
    {
        return Boolean.valueOf(((ImageDesc) table.valueAt(row)).getFilter() == TextureFilter.LINEAR);
    }

    public void setValueAt(int row, Object value)
    {
        ((ImageDesc) table.valueAt(row)).setFilter(
                ((Boolean) value).booleanValue() ? TextureFilter.LINEAR : TextureFilter.NEAREST);
        // Repaint so the row shows the filter just stored.
        table.repaint();
    }
}
