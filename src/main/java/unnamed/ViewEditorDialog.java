/*
 * Non-modal tool dialog for the level editor that lists its views in a scrolling selection list
 * with Up and Down buttons, wiring mouse, key and button listeners back to itself.
 * beforeViewsChange and afterViewsChange record undo steps around a change, the latter also
 * marking the editor dirty and refreshing the list; selecting a view rebuilds the editor's view
 * menu, and selectView also scrolls the canvas and refreshes layers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ViewEditorDialog extends ToolDialog {
	private static final Logger LOG = Logger.getLogger(ViewEditorDialog.class);

	LevelEditor owner;

	SelectionList viewList;

	public ViewEditorDialog(Frame owner, int width, int height, LevelEditor owner2) {
		super(owner, "View Editor", false, owner2.getCanvas(), width, height);
		this.owner = owner2;
		initLayout();
		pack();
		// Adds 20 pixels each way to the packed size before the saved placement is restored, with
		// (100, 100) and that size passed in.
		setSize(getSize().width + 20, getSize().height + 20);
		DialogPlacer.restore("view-editor-dialog", this, new Point(100, 100), getSize(), owner2.getResources());
	}

	private void initLayout() {
		setLayout(new BorderLayout());

		add(createListPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createListPanel() {
		viewList = new SelectionList(owner);
		viewList.addMouseListener(new ListClickListener(this));
		viewList.addKeyListener(new ViewListKeyListener(this));
		viewList.addMouseListener(new ViewListMouseListener(this));

		JPanel result = new JPanel(new BorderLayout());
		result.add(new JScrollPane(viewList), BorderLayout.CENTER);
		return result;
	}

	private JPanel createButtonPanel() {
		JButton raiseButton = new JButton("Up");
		raiseButton.addActionListener(new MoveUpAction(this));

		JButton lowerButton = new JButton("Down");
		lowerButton.addActionListener(new MoveDownAction(this));

		return Dialogs.buttonRow(raiseButton, lowerButton);
	}

	final void beforeViewsChange() {
		owner.recordUndoStep(true);
	}

	final void afterViewsChange() {
		owner.recordUndoStep(true);
		owner.setDirty(true);
		refresh();
		repaint();
	}

	/**
	 * Only selects and marks dirty; unlike selectView it neither scrolls nor refreshes layers.
	 */
	private void showView(GameWorld newCurrent) {
		viewList.setSelected(newCurrent);
		owner.rebuildViewMenu();
		owner.setDirty(true);
	}

	public void selectView(GameWorld newCurrent) {
		showView(newCurrent);

		// reset scroll to center of new view
		Dimension size = newCurrent.getSize();
		// Integer halves: an 801 by 600 view scrolls to (400, 300).
		owner.getCanvas().scrollTo(size.width / 2, size.height / 2);

		owner.refreshLayers();
	}

	public void selectViewByName(String newCurrentName) {
		for (Iterator i = viewList.getItems().iterator(); i.hasNext(); ) {
			GameWorld view = (GameWorld) i.next();

			if (view.getName().equals(newCurrentName)) {
				showView(view);
				return;
			}
		}

		// An unknown name changes nothing and is only logged.
		LOG.info("No such view: " + newCurrentName);
	}

	public void refresh() {
		viewList.refreshItems();
	}

	public GameWorld getSelectedView() {
		return viewList.getSelected();
	}
}
