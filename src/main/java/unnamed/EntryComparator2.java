/*
 * Ranks player slots: highest score first, then lowest order value, then display name in reverse
 * case-insensitive order.
 */
package unnamed;

import java.util.Comparator;

class EntryComparator2 implements Comparator {
    public int compare(Object first, Object second) {
        return this.compareEntries((PlayerSlot)first, (PlayerSlot)second);
    }

    public int compareEntries(PlayerSlot first, PlayerSlot second) {
        // Second minus first puts higher scores earlier: scores 10 and 7 give 7 - 10 = -3, so the
        // 10 sorts first.
        int i = ((Integer)second.getInventory().score.get()).intValue() - ((Integer)first.getInventory().score.get()).intValue();

        if (i == 0) {
            i = ((Integer)first.getInventory().order.get()).intValue() - ((Integer)second.getInventory().order.get()).intValue();

            if (i == 0) {
                i = second.getDisplayName().compareToIgnoreCase(first.getDisplayName());
            }
        }

        return i;
    }
}
