package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * An adapter to handle firing selection events when enter is pressed.
 *
 */
class EnterKeyAdapter extends KeyAdapter {
    final ResourceList list;

    EnterKeyAdapter(ResourceList list) {
        super();
        this.list = list;
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        // Only Enter is handled, and every other key is ignored. Enter passes the current
        // selection to the list's listener.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.list.listener.valueSelected(this.list.getSelectedValue());
        }
    }
}
