/*
 * Non-modal dialog, centered on its owner, with a TextAreaPanel above a row of Select All, Copy
 * and Close buttons. The first two listeners work on the panel's shared text area, and Close
 * disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Shows a text report with buttons to select all of it and copy the selection.
 */
class TextDialog extends JDialog
{
    final TextAreaPanel panel;

    TextDialog(Frame owner, String title, TextAreaPanel panel)
    {
        // false makes the dialog non-modal, so the owner frame stays usable while the report is
        // open.
        super(owner, title, false);
        this.panel = panel;
        JButton selectAll = new JButton("Select All");
        selectAll.addActionListener(new SelectAllListener(panel, panel.area));
        JButton copy = new JButton("Copy");
        copy.addActionListener(new CopySelectionListener(this, panel.area));
        JButton close = new JButton("Close");
        close.addActionListener(new CloseListener(this));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(Dialogs.buttonRow(selectAll, copy, close), BorderLayout.SOUTH);
        // pack takes the panel's preferred size, set by the 25-by-80 text area, before the dialog
        // is centered on its owner.
        pack();
        setLocationRelativeTo(owner);
    }

    /** "Close". */
    static class CloseListener implements java.awt.event.ActionListener
    {
        final TextDialog dialog;

        CloseListener(TextDialog dialog)
        {
            this.dialog = dialog;
        }

        public void actionPerformed(java.awt.event.ActionEvent e)
        {
            dialog.dispose();
        }
    }
}
