package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * In the view list, Enter switches to the selected view and Delete deletes it.
 */
class ViewListKeyListener extends KeyAdapter
{
    final ViewEditorDialog owner;

    ViewListKeyListener(ViewEditorDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        GameWorld view = owner.viewList.getSelectedItem();
        if (view == null)
            return;
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            owner.selectView(view);
        else if (e.getKeyCode() == KeyEvent.VK_DELETE)
            new DeleteAction(owner).actionPerformed(null);
    }
}
