package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Attached to the filter check boxes: any change marks the map editor dirty, so it rebuilds what
 * it shows on its next frame.
 */
class FilterChangeListener implements ItemListener
{
    final LevelEditor state;

    FilterChangeListener(LevelEditor state)
    {
        this.state = state;
    }

    public void itemStateChanged(ItemEvent e)
    {
        new FlagSetter(this).run();
    }
}
