/*
 * On exactly two clicks, finds the row under the pointer, scrolls it into view and reports its
 * model element to the activation listener. A negative index, meaning no row, is skipped.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter
{
    final ResourceList owner;

    DoubleClickListener(ResourceList owner)
    {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2) {
            int index = owner.locationToIndex(e.getPoint());
            if (index >= 0) {
                Object item = owner.getModel().getElementAt(index);
                owner.ensureIndexIsVisible(index);
                owner.activationListener.itemActivated(item);
            }
        }
    }
}
