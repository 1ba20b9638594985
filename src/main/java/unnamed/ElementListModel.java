package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over a copy of an animated poly's frames; refresh tells the list the copy was
 * replaced.
 */
class ElementListModel extends AbstractListModel
{
    final FrameList owner;
    List items = new ArrayList();

    ElementListModel(FrameList owner)
    {
        this.owner = owner;
    }

    public int getSize()
    {
        return items.size();
    }

    public SpawnInfo getElementAt(int index)
    {
        return (SpawnInfo) items.get(index);
    }

    void refresh()
    {
        fireContentsChanged(this, 0, Math.max(0, items.size() - 1));
    }
}
