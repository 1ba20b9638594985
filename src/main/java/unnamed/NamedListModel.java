package unnamed;

/**
 * The path of each row's image; the column the path filter matches.
 */
class NamedListModel extends ColumnDefinition
{
    final ImageDescriptorTable table;

    NamedListModel(ImageDescriptorTable table, String name, boolean editable)
    {
        super(name, editable);
        this.table = table;
    }

    public Class getColumnClass()
    {
        return String.class;
    }

    public Object getValueAt(int row)
    {
        return ((ImageDesc) table.valueAt(row)).getPath();
    }
}
