/*
 * A modal Swing dialog that collects a new map's name, size and background colour. The directory
 * field is fixed to AltitudeGame.mapsDir, the size fields start from the owner's size, and the
 * colour from the owner's background. The Create and Cancel buttons run CloseIfReadyRunnable and
 * CancelDialogRunnable, which is why validateInput and applyInput are package-visible. applyInput
 * writes the size and colour back to the owner and sets confirmed, which callers read through
 * isConfirmed.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NewMapDialog extends TrackedDialog {

	private GameScreenManager owner;
	private JPanel formPanel;
	private JTextField directoryField;
	private JTextField nameField;
	private JFormattedTextField widthField;
	private JFormattedTextField heightField;
	private ColorButton colorChooser;
	private boolean confirmed;

	public NewMapDialog(GameScreenManager owner) {
		super(JOptionPane.getRootFrame(), 
				"New Altitude Map", true);
		this.owner = owner;
		
		// buildForm creates nameField, so the requestFocus call must stay after it. The fixed 500
		// by 300 size replaces the packed size.
		buildForm();
		pack();
		setSize(500, 300);
		setLocation(JOptionPane.getRootFrame().getLocation());
		nameField.requestFocus();
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * Build the form
	 */
	private void buildForm() {
		setLayout(new BorderLayout());
		add(new JScrollPane(createFormPanel()), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	public File getMapDirectory() {
		// validateInput rejects an empty name before it calls this.
		return new File(directoryField.getText(), nameField.getText());
	}

	private JPanel createFormPanel() {
		directoryField = new JTextField(AltitudeGame.mapsDir.toString());
		directoryField.setEditable(false);
		nameField = new JTextField("");
		widthField = FormattedFields.intField(owner.getSize().width);
		heightField = FormattedFields.intField(owner.getSize().height);
		colorChooser = new ColorButton("Background Color", 
				owner.getBackgroundColor().toAwt());
		CellConstraints cc = new CellConstraints();
		// Three columns (right-aligned labels, a 4dlu gap, a growing field) and nine rows, where
		// the even rows are 2dlu gaps. Stepping row by 2 puts the five label and field pairs on
		// rows 1, 3, 5, 7 and 9.
		FormLayout layout = new FormLayout(
			"right:pref, 4dlu, fill:p:grow", 
			"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
		PanelBuilder pb = new PanelBuilder(layout);
		pb.setDefaultDialogBorder();
		int row = 1;
		pb.addLabel("Directory", cc.xy(1, row));
		pb.add(directoryField, cc.xy(3, row));
		row+=2;
		pb.addLabel("Name", cc.xy(1, row));
		pb.add(nameField, cc.xy(3, row));
		row+=2;
		pb.addLabel("Width", cc.xy(1, row));
		pb.add(widthField, cc.xy(3, row));
		row+=2;
		pb.addLabel("Height", cc.xy(1, row));
		pb.add(heightField, cc.xy(3, row));
		row+=2;
		pb.addLabel("Background Color", cc.xy(1, row));
		pb.add(colorChooser, cc.xy(3, row));
		formPanel = pb.getPanel();
		return formPanel;
	}

	private JPanel createButtonPanel() {
		// Create actions for the buttons
		JButton createButton = new JButton(ActionUtils.createAction(
			"Create", 0, 0, 
			new CloseIfReadyRunnable(this)));
		JButton cancelButton = new JButton(ActionUtils.createAction(
			"Cancel", 0, 0, 
			new CancelDialogRunnable(this)));
		ButtonBarBuilder bb = new ButtonBarBuilder();
		bb.setBorder(Borders.DLU4_BORDER);
		bb.addGlue();
		bb.addGriddedButtons(new JButton[]{createButton, cancelButton});
		return bb.getPanel();	
	}
	
	/**
	 * The checks run in order: a non-empty name, a directory that does not exist yet, then mkdirs.
	 * Each failure shows an error and returns focus to the name field. A pass leaves the directory
	 * created on disk, so a second call with the same name fails as already existing.
	 */
	final boolean validateInput() {
		if (nameField.getText().length() == 0) {
			Dialogs.showError(this, "Map Name Not Specified", 
				"You must specify a map name.");
			nameField.requestFocus();
			return false;
		}

		File file = getMapDirectory();
		if (file.exists()) {
			Dialogs.showError(this, "Map Name In Use", 
				"The map directory " + file + " already exists.");
			nameField.requestFocus();
			return false;
		}
		
		if (! file.mkdirs()) {
			Dialogs.showError(this, "Map Name Invalid", 
					"Failed to create directory " + file + "." +
					"  Remove special characters from the name and check file access.");
			nameField.requestFocus();
			return false;			
		}
		
		return true;
	}
	

	final void applyInput() {
		// getValue gives each field's last committed value, not the text currently typed.
		int w = ((Number) widthField.getValue()).intValue();
		int h = ((Number) heightField.getValue()).intValue();
		owner.setSize(new Dimension(w, h));
		Color2 backgroundColor = new Color2(colorChooser.getColor());
		owner.setBackgroundColor(backgroundColor);
		confirmed = true;
	}	
}
