package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Space on a slider puts it back to the value it started with.
 */
class SpaceBarListener extends KeyAdapter
{
    final SliderField field;

    SpaceBarListener(SliderField field)
    {
        this.field = field;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            field.setValue(field.value);
            e.consume();
        }
    }
}
