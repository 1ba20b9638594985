package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Two buttons share this listener: "Reset" of the color picker, which puts back the color it was
 * opened with, and "Save" of the image descriptor editor, which stores the descriptors and closes
 * the editor.
 */
class ResetActionListener implements ActionListener
{
    private final ColorPickerDialog picker;
    private final ImageDescriptorTable table;
    private final FilterDialog2 dialog;

    ResetActionListener(ColorPickerDialog picker)
    {
        this.picker = picker;
        this.table = null;
        this.dialog = null;
    }

    ResetActionListener(ImageDescriptorTable table, FilterDialog2 dialog)
    {
        this.picker = null;
        this.table = table;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (picker != null)
        {
            picker.setColor(picker.color);
            return;
        }
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        table.saveChanges();
        dialog.setVisible(false);
    }
}
