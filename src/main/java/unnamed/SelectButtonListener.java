package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Select": makes the group chosen in the combo box the editor's selection and closes the dialog.
 */
class SelectButtonListener implements ActionListener
{
    final DescriptorFilterPanel owner;

    SelectButtonListener(DescriptorFilterPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.descriptors.select();
    }
}
