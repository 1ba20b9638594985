/*
 * Builds the editor's File and Edit menus from actions bound to the owner, keeping the save,
 * save-as, undo and redo items so their enabled state can be switched later. The component count
 * after the fixed menus is recorded, and setRecentFiles uses it to replace whatever menus were
 * appended after them.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class EditorMenuBar extends JMenuBar
{
	static final Logger log = Logger.getLogger(EditorMenuBar.class);
	private ClockSync owner;
	private JMenu newMenu;
	private IconMenuItem saveButton, saveAsButton, undoButton, redoButton;
	private int baseComponentCount;

	public EditorMenuBar(ClockSync owner, RecentFilesMenu recentFilesMenuGenerator)
	{
		this.owner = owner;
		JMenu fileMenu, menu;
		JMenuItem menuItem;

		fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');

		// The New entry is a submenu, handed out through getNewMenu, rather than a single item.
		newMenu = new JMenu(ActionUtils.configure(new NamedAction(owner, "New"), 'N', 0));
		fileMenu.add(newMenu);
		fileMenu.add(createMenuItem(new Controller(owner), 'O', 'O'));

		menu = recentFilesMenuGenerator.getMenu();
		menu.setAction(new NamedAction(owner, "Recent Files"));
		menu.setMnemonic('R');
		fileMenu.add(menu);

		fileMenu.add(createMenuItem(new ImportMapAction(owner), 'I', 0));
		fileMenu.add(saveButton = createToolButton(new SaveAction(owner), 'S', 'S',
		        "save_edit.gif"));
		fileMenu.add(saveAsButton = createToolButton(new SaveAsAction(owner), 'A',
		        0, "saveas_edit.gif"));
		fileMenu.addSeparator();
		fileMenu.add(createMenuItem(new ExitAction(owner), 'X', 0));

		add(fileMenu);

		menu = new JMenu("Edit");
		menu.setMnemonic('E');

		menu.add(undoButton = createToolButton(new UndoAction(owner), 'U',
		        KeyEvent.VK_Z, "undo_edit.gif"));
		menu.add(redoButton = createToolButton(new RedoAction(owner), 'R',
		        KeyEvent.VK_Y, "redo_edit.gif"));

		menu.addSeparator();

		// Both resource commands run through a TaskRunnable on the owner's task executor rather
		// than directly in the menu handler.
		menuItem = new JMenuItem(ActionUtils.createAction("Refresh Resources", 'R', 0,
		        new TaskRunnable(owner.getTaskExecutor(), new IoTaskRunner(this, owner))));
		menuItem.setAccelerator(KeyStroke.getKeyStroke("F5"));
		menu.add(menuItem);

		menu.add(ActionUtils.createAction("Configure Images", 'C', ',', new TaskRunnable(
		        owner.getTaskExecutor(), new TouchFilesTask(this, owner))));

		menu.addSeparator();
		menu.add(owner.getGridDialog().getMenuItem());

		add(menu);

		// Must stay the last step: any menu added after this count is taken would be removed by
		// setRecentFiles.
		baseComponentCount = getComponentCount();
	}

	protected JMenu getNewMenu()
	{
		return newMenu;
	}

	protected JMenuItem createMenuItem(Action action, int mnemonic, int key)
	{
		ActionUtils.configure(action, mnemonic, key);
		return new JMenuItem(action);
	}

	protected IconMenuItem createToolButton(Action action, int mnemonic, int key,
	        String icon)
	{
		ActionUtils.configure(action, mnemonic, key);
		// Enabled and disabled icons share one file name under the etool/ and dtool/ folders; a
		// null name gives an item without icons.
		ImageIcon enabledIcon = (icon == null ? null : (owner.loadIcon("etool/"
		        + icon)));
		ImageIcon disabledIcon = (icon == null ? null : (owner.loadIcon("dtool/"
		        + icon)));
		return new IconMenuItem(action, enabledIcon, disabledIcon);
	}

	public void setSaveEnabled(boolean enabled)
	{
		saveButton.setEnabled(enabled);
		saveAsButton.setEnabled(enabled);
	}

	public void setUndoRedoEnabled(boolean undo, boolean redo)
	{
		undoButton.setEnabled(undo);
		redoButton.setEnabled(redo);
	}

	public void setRecentFiles(List list)
	{
		// Index baseComponentCount is removed repeatedly because each removal shifts later menus
		// down; an empty list only clears them.
		while (getComponentCount() > baseComponentCount)
			remove(baseComponentCount);

		JMenu menu;
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			// Each list element must be a JMenu, otherwise the cast throws ClassCastException.
			menu = (JMenu) iter.next();
			add(menu);
		}
	}
}
