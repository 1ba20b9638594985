/*
 * Shows report text in a non-editable JTextArea inside a scroll pane that fills the panel; dialogs
 * use the exposed area for selecting and copying.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A read-only, scrolling text area holding a report.
 */
class TextAreaPanel extends JPanel
{
    final JTextArea area;

    TextAreaPanel(String text)
    {
        super(new BorderLayout());
        // A null text shows as empty; 25 rows by 80 columns sets the preferred size.
        area = new JTextArea(text == null ? "" : text, 25, 80);
        area.setEditable(false);
        area.setCaretPosition(0);
        add(new JScrollPane(area), BorderLayout.CENTER);
    }
}
