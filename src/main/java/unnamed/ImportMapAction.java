package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

/**
 * Imports a map from a fixed file, or from one the user picks when no file is given.
 */
public class ImportMapAction extends AbstractAction {
	private final File mapFile;
	final ClockSync owner;

	public ImportMapAction(ClockSync parent) {
		this(parent, null);
	}

	public ImportMapAction(ClockSync parent, File map) {
		super("Import");
		owner = parent;
		mapFile = map;
	}

	public void actionPerformed(ActionEvent e) {
		// Does nothing unless the open document was closed.
		if(!owner.closeDocument()) return;

		File file;

		// A missing preset file is reported to the user. A cancelled or missing chosen file
		// returns silently.
		if(mapFile != null) {
			// First we make sure the map actually exists
			if(!mapFile.exists()) {
				Dialogs.showError(owner.frame, "Import Failed", mapFile + " does not exist.");
				return;
			}

			file = mapFile;
		} else {
			// Create file filter
			ExtensionFileFilter fileFilter = new ExtensionFileFilter("Exported Map", "altx");

			// Let the user choose a file
			file = owner.chooseFile("Select Map To Import", "select-level-to-import", fileFilter, AltitudeGame.externalMapsDir);
			if(file == null) return;
			if(!file.exists()) return;
		}

		// Reset happens only once a file is settled, so cancelling leaves the current state
		// untouched.
		owner.reset();

		// Set title to loading
		owner.frame.setTitle("Importing " + file);

		// Create a dialog
		final JDialog dialog = new JDialog(JOptionPane.getRootFrame(), true);
		dialog.setTitle("Importing Map");

		JLabel nameLabel = new JLabel("File: " + FileUtils.displayName(file));

		// Create progress bar
		JProgressBar progressBar = new JProgressBar();
		// Indeterminate because the import reports no measurable progress.
		progressBar.setIndeterminate(true);
		progressBar.setString("  Importing Resources  ");
		progressBar.setStringPainted(true);

		// Cancel button
		JButton cancelButton = new JButton("Cancel");

		// Lay out button bar
		ButtonBarBuilder bbb = new ButtonBarBuilder();
		bbb.setBorder(Borders.DLU4_BORDER);
		bbb.addGlue();
		bbb.addGriddedButtons(new JButton[] { cancelButton });
		JPanel buttonBar = bbb.getPanel();

		// Lay out contents
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(Borders.DLU4_BORDER);

		nameLabel.setBorder(Borders.DLU4_BORDER);
		panel.add(nameLabel, BorderLayout.NORTH);

		progressBar.setBorder(new BevelBorder(BevelBorder.RAISED));
		panel.add(progressBar, BorderLayout.CENTER);

		panel.add(buttonBar, BorderLayout.SOUTH);

		// Fill in dialog
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(JOptionPane.getRootFrame());

		// Load thread
		Thread loadThread = ThreadUtil.newDaemonThread(new MapImportTask(this, dialog, file));

		// Add an action listener to the cancel button which interrupts the thread
		cancelButton.addActionListener(new ThreadStopListener(this, loadThread));

		// Add listener closing to ensure the thread is always interrupted
		dialog.addWindowListener(new ThreadStopOnCloseListener(this, loadThread));

		// Load the map
		loadThread.start();

		// Show dialog
		dialog.setVisible(true);
	}
}
