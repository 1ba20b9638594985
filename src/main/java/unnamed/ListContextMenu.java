/*
 * Popup for a playlist list. It selects the row under the pointer or clears the selection,
 * rebuilds the menu with three actions each time, and appends the selected entry's quoted
 * description to two of them.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ListContextMenu extends PopupMenuHandler {
	final PlaylistEditor panel;

	public ListContextMenu(PlaylistEditor panel) {
		super(null, new JPopupMenu());
		this.panel = panel;
	}

	@Override
	public boolean showPopup(MouseEvent e) {
		int index = panel.list.locationToIndex(e.getPoint());
		boolean indexFound = index != -1;
		if (indexFound) {
			panel.list.setSelectedIndex(index);
		} else {
			panel.list.getSelectionModel().clearSelection();
		}

		JPopupMenu menu = getPopupMenu();
		menu.removeAll();

		JMenuItem profileItem = new JMenuItem(new NewFrameAction(panel));

		JMenuItem editItem = new JMenuItem(new OpenProfileAction(panel));
		JMenuItem copyItem = new JMenuItem(new SelectedEntryAction(panel));

		String name = panel.list.describeFrame(panel.list.getSelectedIndex());
		String param = " '" + name + "'";
		editItem.setText(editItem.getText() + param);
		copyItem.setText(copyItem.getText() + param);

		menu.add(profileItem);
		menu.add(editItem);
		menu.add(copyItem);

		profileItem.setEnabled(true);
		// The copy item is enabled only when a row was under the pointer; the edit item's enabled
		// state is not set here.
		copyItem.setEnabled(indexFound);

		return true;
	}
}
