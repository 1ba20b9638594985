/*
 * Comparator that sorts UI components in reading order, by y and then by x when y is equal; a
 * component compared with itself gives 0 at once.
 */
package unnamed;

import java.util.Comparator;

class PositionComparator implements Comparator {
    public int comparePositions(UiComponent uiComponent, UiComponent uiComponent2) {
        if (uiComponent == uiComponent2) {
            return 0;
        }
        // Example: locations (5, 10) and (2, 10) share y, so the x difference 3 is returned and
        // the first sorts after the second.
        int i = uiComponent.getLocation().y - uiComponent2.getLocation().y;
        return i == 0 ? uiComponent.getLocation().x - uiComponent2.getLocation().x : i;
    }

    public int compare(Object obj, Object obj2) {
        return comparePositions((UiComponent) obj, (UiComponent) obj2);
    }
}
