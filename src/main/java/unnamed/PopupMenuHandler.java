package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows a popup menu on the platform's popup gesture. showPopup fills the menu first and may
 * refuse; the menu appears on the given invoker, or on the clicked component when it is null.
 */
abstract class PopupMenuHandler extends MouseAdapter
{
    private final Component invoker;
    private final JPopupMenu menu;

    PopupMenuHandler(Component invoker, JPopupMenu menu)
    {
        this.invoker = invoker;
        this.menu = menu;
    }

    public JPopupMenu getPopupMenu()
    {
        return menu;
    }

    /** Prepares the menu for the event; false when no menu should show. */
    public abstract boolean showPopup(MouseEvent e);

    @Override
    public void mousePressed(MouseEvent e)
    {
        maybeShow(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        maybeShow(e);
    }

    private void maybeShow(MouseEvent e)
    {
        if (e.isPopupTrigger() && showPopup(e))
        {
            Component target = invoker != null ? invoker : e.getComponent();
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target);
            menu.show(target, p.x, p.y);
        }
    }
}
