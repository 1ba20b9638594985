package unnamed;

import java.util.Comparator;

/**
 * Orders windows by their z-order, lowest first, so windows with a higher z-order are drawn on
 * top. Equal z-orders compare equal, keeping the windows' current order.
 */
class WindowOrderComparator implements Comparator
{
    final WindowManager owner;

    WindowOrderComparator(WindowManager owner)
    {
        this.owner = owner;
    }

    public int compare(Object a, Object b)
    {
        int za = ((FocusableWindow) a).getZOrder();
        int zb = ((FocusableWindow) b).getZOrder();
        return za < zb ? -1 : (za == zb ? 0 : 1);
    }
}
