/*
 * Handles mouse use of the view list. A popup trigger first selects the row under the pointer,
 * then shows a menu whose Configure and Delete entries are enabled only when a row is selected. A
 * double-click runs Configure when a row is selected.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-clicking the view list selects the row under the pointer and offers New View, Configure
 * and Delete; double-clicking configures the view.
 */
class ViewListMouseListener extends MouseAdapter
{
    final ViewEditorDialog owner;

    ViewListMouseListener(ViewEditorDialog owner)
    {
        this.owner = owner;
    }

    /**
     * The popup trigger comes on press on some platforms and on release on others, so both events
     * go to showPopup, which ignores whichever one is not the trigger.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2 && owner.viewList.getSelectedItem() != null)
            new ConfigureAction(owner).actionPerformed(null);
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
            return;
        int index = owner.viewList.locationToIndex(e.getPoint());
        // A negative index leaves the current selection as it was.
        if (index >= 0)
            owner.viewList.setSelectedIndex(index);
        boolean selected = owner.viewList.getSelectedItem() != null;
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new NewViewAction(owner)));
        JMenuItem configure = new JMenuItem(new ConfigureAction(owner));
        configure.setEnabled(selected);
        menu.add(configure);
        JMenuItem delete = new JMenuItem(new DeleteAction(owner));
        delete.setEnabled(selected);
        menu.add(delete);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
