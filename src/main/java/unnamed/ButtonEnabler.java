/*
 * Swing selection listener that keeps a button enabled exactly while the owner dialog's resource
 * list has a selected value.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Simply enables the button when we have a selection.
 */
class ButtonEnabler implements ListSelectionListener
{

    ButtonEnabler(ResourceChooserDialog owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // The list is queried directly, so clearing the selection disables the button.
        button.setEnabled(owner.resourceList.getSelectedValue() != null);
    }

    final ResourceChooserDialog owner;
    private final JButton button;
}
