/*
 * Copies the text area's current selection to the system clipboard as a string selection; no
 * clipboard owner is registered, hence the null.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

class CopySelectionListener implements ActionListener {
	private final JTextArea textArea;

	CopySelectionListener(TextDialog textdialog, JTextArea wrappingtextpane) {
		owner = textdialog;
		textArea = wrappingtextpane;
	}

	public void actionPerformed ( ActionEvent actionevent )
	{
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(textArea.getSelectedText()), null);
	}
	
	final TextDialog owner;
}
