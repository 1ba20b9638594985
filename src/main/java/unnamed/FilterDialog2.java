package unnamed;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

/**
 * The image descriptor editor's window (Edit > Configure Images). It is modal; "Save" stores the
 * table's descriptors, "Cancel" (execute) closes without storing.
 */
class FilterDialog2 extends TrackedDialog
{
    final ImageDescriptorTable table;

    FilterDialog2(ImageDescriptorTable table)
    {
        super(JOptionPane.getRootFrame(), "Configure Images", true);
        this.table = table;
        getContentPane().setLayout(new BorderLayout());
    }

    /** Cancel. */
    public void execute()
    {
        setVisible(false);
    }
}
