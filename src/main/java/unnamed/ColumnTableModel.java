/*
 * Shows a list of row objects as a Swing table, handing each column's name, class, editability and
 * cell values to the ColumnDefinition at that column index. The rows are copied when the model is
 * built, so later changes to the caller's list are not seen, while the column list is kept as
 * given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of row objects whose cells the column definitions provide.
 */
public class ColumnTableModel extends AbstractTableModel
{
    private final List columns;
    private final List rows;

    public ColumnTableModel(List columns, List rows)
    {
        this.columns = columns;
        this.rows = new ArrayList(rows);
    }

    private ColumnDefinition column(int index)
    {
        return (ColumnDefinition) columns.get(index);
    }

    public Object getRow(int row)
    {
        return rows.get(row);
    }

    /** The row objects, in model order. */
    public List getRows()
    {
        return rows;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columns.size();
    }

    public String getColumnName(int column)
    {
        return column(column).getName();
    }

    public Class getColumnClass(int column)
    {
        return column(column).getColumnClass();
    }

    public boolean isCellEditable(int row, int column)
    {
        return column(column).editable;
    }

    public Object getValueAt(int row, int column)
    {
        // The column gets only the model row index, not the row object.
        return column(column).getValueAt(row);
    }

    public void setValueAt(Object value, int row, int column)
    {
        column(column).setValueAt(row, value);
        // Fired after the write so that views repaint the cell with the stored value.
        fireTableCellUpdated(row, column);
    }
}
