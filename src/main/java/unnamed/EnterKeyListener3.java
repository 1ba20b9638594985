/*
 * Key listener that closes the transform dialog when Enter is pressed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter anywhere in a transform dialog applies it.
 */
class EnterKeyListener3 extends KeyAdapter
{
    final TransformDialog dialog;

    EnterKeyListener3(TransformDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Marked consumed so components that check isConsumed ignore this Enter.
            e.consume();
            dialog.close();
        }
    }
}
