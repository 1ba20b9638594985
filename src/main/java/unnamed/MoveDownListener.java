/*
 * Moves the selected playlist entry one place down. It records state before the change, moves the
 * item, writes the list back, refreshes, then keeps the selection on the moved entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Moves the selected entry one place down in the list.
 */
class MoveDownListener
implements ActionListener
{
    final PlaylistEditor owner;
    
    MoveDownListener(final PlaylistEditor owner) {
        super();
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent event) {
        final int selectedIndex = this.owner.list.getSelectedIndex();
        final ItemCollection collection = this.owner.source.getData();
        final List<SpawnInfo> list = collection.getItems();
        // Nothing happens with no selection (-1) or with the last entry selected; in a four-entry
        // list, index 3 is ignored.
        if (selectedIndex != -1 && selectedIndex < list.size() - 1) {
            this.owner.recordState();
            final SpawnInfo item = list.remove(selectedIndex);
            list.add(selectedIndex + 1, item);
            collection.setItems(list);
            this.owner.refreshState();
            this.owner.list.setSelectedIndex(selectedIndex + 1);
        }
    }
}
