package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Swing dialog offered after a crash or a driver problem: the user describes the problem and sends
 * it, with the logs and hardware information, as a bug report. It is modal, so the constructor
 * returns once the dialog is closed.
 */
public class BugReportDialog {
	JDialog window;
	JTextArea descriptionArea;

	public BugReportDialog(Frame owner, Image image) {
		window = new JDialog(owner, "Report a problem - Altitude", true);
		window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		if (image != null) {
			window.setIconImage(image);
		}

		JLabel infoLabel = new JLabel("<html><body>Altitude has run into a problem.<br>"
				+ "Please describe what you were doing when it happened. The report also carries "
				+ "the log and hardware information.</body></html>");
		descriptionArea = new JTextArea(8, 40);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);

		JButton sendButton = new JButton("Send Report");
		sendButton.setMnemonic('s');
		sendButton.addActionListener(new ReportBugListener(this));
		JButton closeButton = new JButton("Close");
		closeButton.setMnemonic('c');
		closeButton.addActionListener(new CloseDialogListener(this));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(sendButton);
		buttonPanel.add(closeButton);

		JPanel mainPanel = new JPanel(new BorderLayout(4, 4));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		mainPanel.add(infoLabel, BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(descriptionArea), BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		window.getContentPane().add(mainPanel);

		window.pack();
		// Passing the owner (or null) centres the dialog over it (or on the screen).
		window.setLocationRelativeTo(owner);
		window.setVisible(true);
	}
}
