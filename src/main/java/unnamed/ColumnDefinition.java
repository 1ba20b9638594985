package unnamed;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One column of a ColumnAwareTable: its title, whether it can be edited, its width limits (0 for
 * none), and how its cells are shown, edited and sorted. Subclasses read and write the row
 * objects.
 */
public abstract class ColumnDefinition
{
    final String name;
    final boolean editable;
    int minWidth;
    int maxWidth;
    Comparator comparator;
    TableCellEditor cellEditor;
    TableCellRenderer cellRenderer;

    public ColumnDefinition(String name, boolean editable)
    {
        this(name, editable, 0, 0);
    }

    /** A fixed width. */
    public ColumnDefinition(String name, boolean editable, int width)
    {
        this(name, editable, width, width);
    }

    public ColumnDefinition(String name, boolean editable, int minWidth, int maxWidth)
    {
        this.name = name;
        this.editable = editable;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    public String getName()
    {
        return name;
    }

    public Class getColumnClass()
    {
        return Object.class;
    }

    public void setCellEditor(TableCellEditor cellEditor)
    {
        this.cellEditor = cellEditor;
    }

    public void setCellRenderer(TableCellRenderer cellRenderer)
    {
        this.cellRenderer = cellRenderer;
    }

    public void setComparator(Comparator comparator)
    {
        this.comparator = comparator;
    }

    /** The cell of the given model row. */
    public abstract Object getValueAt(int row);

    /** Only called for editable columns. */
    public void setValueAt(int row, Object value)
    {
    }
}
