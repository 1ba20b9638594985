/*
 * Builds a table model from column definitions and row items, then applies each definition's
 * settings to the view column at the same index. Rows are later read back through that model.
 */
package unnamed;

import java.util.List;

import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A JXTable whose columns are configured from a list of column definitions.
 */
public class ColumnAwareTable extends JXTable
{
	private ColumnTableModel model;

	public void setColumnData(List columns, List items)
	{
		model = new ColumnTableModel(columns, items);
		setModel(model);
		TableColumnModel columnModel = getColumnModel();
		// Column i is paired with columns.get(i), so the definitions must be in column order and
		// at least as many as the model's columns.
		for (int i = 0; i < columnModel.getColumnCount(); ++i)
		{
			TableColumnExt column = (TableColumnExt) columnModel.getColumn(i);
			ColumnDefinition definition = (ColumnDefinition) columns.get(i);
			// A zero width means no limit, so the column keeps its default bound.
			if (definition.minWidth != 0)
			{
				column.setMinWidth(definition.minWidth);
			}
			if (definition.maxWidth != 0)
			{
				column.setMaxWidth(definition.maxWidth);
			}
			if (definition.comparator != null)
			{
				column.setComparator(definition.comparator);
			}
			// Editor and renderer are assigned even when the definition holds null, unlike the
			// width and comparator settings.
			column.setCellEditor(definition.cellEditor);
			column.setCellRenderer(definition.cellRenderer);
		}
	}

	/**
	 * Requires setColumnData to have run first. rowIndex goes to the model unchanged, so it is a
	 * model index, not a sorted view index.
	 */
	public Object valueAt(int rowIndex)
	{
		return model.getRow(rowIndex);
	}

	public List getItems()
	{
		return model.getRows();
	}
}
