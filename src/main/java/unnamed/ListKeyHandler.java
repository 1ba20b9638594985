/*
 * Lets the search field step the list's selection up or down, clamped to the list's ends, and send
 * the selected value to the list's listener on Enter; these keys are consumed so the field does
 * not act on them.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys typed in the search field that belong to the list: Up and Down move the selection, Enter
 * chooses the selected item.
 */
class ListKeyHandler extends KeyAdapter
{
    final KeyedTextField field;
    private final ResourceList list;

    ListKeyHandler(KeyedTextField field, ResourceList list)
    {
        this.field = field;
        this.list = list;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        int size = list.getModel().getSize();
        int index = list.getSelectedIndex();
        switch (e.getKeyCode())
        {
            case KeyEvent.VK_UP:
                // On an empty list nothing is selected, but the key is still consumed.
                if (size > 0)
                    select(Math.max(0, index - 1));
                e.consume();
                break;
            case KeyEvent.VK_DOWN:
                // From no selection (index -1), Down picks item 0; on the last of five items,
                // index 4 stays 4.
                if (size > 0)
                    select(Math.min(size - 1, index + 1));
                e.consume();
                break;
            case KeyEvent.VK_ENTER:
                list.listener.valueSelected(list.getSelectedValue());
                e.consume();
                break;
            default:
                break;
        }
    }

    private void select(int index)
    {
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }
}
