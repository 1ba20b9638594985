/*
 * Copies the text selected in the frame's info pane to the system clipboard, passing no owner to
 * be told when the contents are replaced.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopySelectionListener2 implements ActionListener {

    final DriverProblemFrame editor;

    CopySelectionListener2(DriverProblemFrame driverProblemFrame) {
        this.editor = driverProblemFrame;
    }

    public void actionPerformed(ActionEvent actionevent) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new
                StringSelection(editor.infoPane.getSelectedText()), null);
    }
}
