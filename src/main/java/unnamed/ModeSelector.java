package unnamed;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Team editor: a combo box of the teams a map object can belong to.
 */
class ModeSelector implements Editor
{
    private final JComboBox combo = new JComboBox(Team.ALL);

    public JComponent getComponent()
    {
        return combo;
    }

    public Team getValue()
    {
        return (Team) combo.getSelectedItem();
    }

    public void setValue(Object value)
    {
        combo.setSelectedItem(value);
    }
}
