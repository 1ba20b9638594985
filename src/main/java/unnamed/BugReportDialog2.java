/*
 * A modal dialog with an indeterminate progress bar, shown while a bug report is being sent. Both
 * constructors share init, which builds the bar, packs the dialog and places it relative to its
 * owner window. It then queues a ShowWindowTask on the Swing event queue.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class BugReportDialog2 extends JDialog
{
    private JProgressBar progressBar;

    public BugReportDialog2(Dialog dialog)
    {
        // The true flag makes the dialog modal to its owner.
        super(dialog, "Sending bug report - Altitude", true);
        init(dialog);
    }

    public BugReportDialog2(Frame frame)
    {
        super(frame, "Sending bug report - Altitude", true);
        init(frame);
    }

    private void init( Window dialog )
    {
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setString("  Sending bug report data  ");
        progressBar.setStringPainted(true);
        getContentPane().add(progressBar);
        pack();
        setLocationRelativeTo(dialog);
        // Queued instead of run here, so the constructor returns before the task runs.
        SwingUtilities.invokeLater(new ShowWindowTask(this));
    }
}
