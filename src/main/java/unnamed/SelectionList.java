/*
 * Swing list of the editor map's worlds, limited to one selection at a time. It keeps its own
 * selected world next to the JList's selection index. When the map's world list changes, it copies
 * the list into the model and re-finds the selection by name, falling back to the default world.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;

import org.apache.log4j.Logger;

public class SelectionList extends JList {

	private static final Logger LOG = Logger.getLogger(unnamed.SelectionList.class);
	LevelEditor editor;
	private ItemListModel model;
	GameWorld selected;

	public SelectionList(LevelEditor editor) {
		this.editor = editor;
		model = new ItemListModel(this);
		setModel(model);
		setCellRenderer(new MapCellRenderer(this));
		// 0 is ListSelectionModel.SINGLE_SELECTION.
		getSelectionModel().setSelectionMode(0);
	}

	private GameWorld itemAt(int i) {
		return (GameWorld)model.getElementAt(i);
	}

	// keeps the selection on the world with the same name, falling back to the default world
	private void syncSelection() {
		String name;
		if(selected == null)
			name = editor.getMap().getDefaultWorld().getName();
		else 
			name = selected.getName();
		// Cleared before the search, so a name no longer present falls through to the default
		// world.
		selected = null;
		Iterator iterator = editor.getMap().getWorlds().iterator();
		do {
			if(!iterator.hasNext())
				break;
			GameWorld item = (GameWorld)iterator.next();
			if(item.getName().equals(name)) {
				selected = item;
				break;
			}
		} while(true);
		if(selected == null)
			selected = editor.getMap().getDefaultWorld();
		repaint();
	}

	protected void refreshItems() {
		List list = editor.getMap().getWorlds();
		// Rebuilds only when the contents differ. syncSelection reads the editor's map, not the
		// model, so it can run before the copy.
		if(!ObjectUtils.equal(model.items, list)) {
			syncSelection();
			model.items = new ArrayList(list);
			model.refresh();
		}
	}

	protected GameWorld getSelected() {
		return selected;
	}

	protected void setSelected(GameWorld d) {
		selected = d;
		setSelectedIndex(model.items.indexOf(d));
		repaint();
	}

	/**
	 * Reads the JList index, which can differ from the selected field.
	 */
	protected GameWorld getSelectedItem() {
		int selectedIndex = getSelectedIndex();
		if(selectedIndex >= 0 && selectedIndex < getModel().getSize())
			return itemAt(selectedIndex);
		else
			return null;
	}

	protected List getItems() {
		return model.items;
	}

}
