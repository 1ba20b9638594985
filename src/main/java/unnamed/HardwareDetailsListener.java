package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * "Hardware Details" of the driver problem window: shows the gathered hardware information in a
 * text window, with a popup menu to select and copy it.
 */
class HardwareDetailsListener implements ActionListener
{
    final DriverProblemFrame owner;

    HardwareDetailsListener(DriverProblemFrame owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        TextAreaPanel panel = new TextAreaPanel(owner.hardwareInfo);
        TextDialog dialog = new TextDialog(owner.frame, "Hardware Details", panel);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem selectAll = new JMenuItem("Select All");
        selectAll.addActionListener(new SelectAllListener(panel, panel.area));
        JMenuItem copy = new JMenuItem("Copy");
        copy.addActionListener(new CopySelectionListener(dialog, panel.area));
        popup.add(selectAll);
        popup.add(copy);
        panel.area.addMouseListener(new PopupMouseListener(this, popup));
        dialog.setVisible(true);
    }
}
