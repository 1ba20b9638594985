/*
 * Table column whose cells are icons made from each row's thumbnail, loaded by the descriptor's
 * path through the table's repository.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The thumbnail of each row's image.
 */
class ThumbColumn extends ColumnDefinition
{
    final ImageDescriptorTable table;

    ThumbColumn(ImageDescriptorTable table, String name, boolean editable, int width)
    {
        super(name, editable, width);
        this.table = table;
    }

    /**
     * Reporting Icon.class lets JTable's default renderer draw the value as an image.
     */
    public Class getColumnClass()
    {
        return Icon.class;
    }

    public Object getValueAt(int row)
    {
        ImageDesc desc = (ImageDesc) table.valueAt(row);
        return new ImageIcon(table.repository.getMetaStage().loadThumbnail(desc.getPath()));
    }
}
