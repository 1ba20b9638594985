package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over a copy of the map's views; refresh tells the list the copy was replaced.
 */
class ItemListModel extends AbstractListModel
{
    final SelectionList owner;
    List items = new ArrayList();

    ItemListModel(SelectionList owner)
    {
        this.owner = owner;
    }

    public int getSize()
    {
        return items.size();
    }

    public Object getElementAt(int index)
    {
        return items.get(index);
    }

    void refresh()
    {
        fireContentsChanged(this, 0, Math.max(0, items.size() - 1));
    }
}
