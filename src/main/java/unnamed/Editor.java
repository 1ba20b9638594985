package unnamed;

import javax.swing.JComponent;

/**
 * A Swing control that edits one value of a known type.
 */
public interface Editor
{
    JComponent getComponent();

    Object getValue();

    void setValue(Object value);
}
