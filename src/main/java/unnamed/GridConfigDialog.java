/*
 * Dialog with a grid size field and a grid colour button laid out in a two-row form. Showing it
 * loads both values from the settings of the ClockSync config, and hiding it writes them back. The
 * stored settings therefore follow whatever the user left in the fields. Other code reads the
 * current values through getGridSize and getGridColor.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JFormattedTextField;

/** The grid configuration dialog. */
public class GridConfigDialog extends ToolDialog {

    private JFormattedTextField gridSizeField;
    private ColorButton gridColorButton;

    private ClockSync config;

    public GridConfigDialog(Frame parent, int posX, int posY, ClockSync config) {
        super(parent, "Grid Config", false, config.getToggleState(), posX, posY);

        this.config = config;

        this.setLayout(new BorderLayout());
        buildLayout();
        this.pack();
    }

    private void buildLayout() {
        // Starts at 0, which is also the fallback loadSettings uses on first show when no
        // grid-size is stored.
        gridSizeField = FormattedFields.integerField(0);

        // Default colour, dark grey at 0.3 alpha, kept until a stored grid-color replaces it.
        final Color2 gridColor = new Color2(0.2f, 0.2f, 0.2f, 0.3f);
        gridColorButton = new ColorButton("Grid", gridColor.toAwt());

        // Column 1 holds right-aligned labels that take spare width and column 3 a 30dlu input;
        // row 2 is a 4dlu gap, so controls go in rows 1 and 3.
        final FormLayout layout = new FormLayout("right:pref:grow, 4dlu, 30dlu", "p, 4dlu, p");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        int posY = 1;
        builder.addLabel("Grid Size", cc.xy(1, posY));
        builder.add(gridSizeField, cc.xy(3, posY));

        // Skips the gap row to reach the second form row.
        posY += 2;
        builder.addLabel("Grid Color", cc.xy(1, posY));
        builder.add(gridColorButton, cc.xy(3, posY));

        this.add(builder.getPanel(), BorderLayout.CENTER);
    }

    public int getGridSize() {
        // Relies on the field holding a Number, which integerField(0) gives it from the start.
        return ((Number)gridSizeField.getValue()).intValue();
    }

    public Color2 getGridColor() {
        return new Color2(gridColorButton.getColor());
    }

    public void setVisible(boolean z) {
        // Each hide saves the fields and each show reloads them, so values survive closing the
        // dialog.
        super.setVisible(z);
        if (z) {
            loadSettings();
        }
        else {
            saveSettings();
        }
    }

    public void loadSettings() {
        final XmlAttributeReader reader = config.getSettings().getReader();

        // The current field value is the fallback, so a missing grid-size key leaves the field as
        // it was.
        gridSizeField.setValue(reader.getInteger("grid-size", Integer.valueOf(getGridSize())));
        final Integer gridColor = reader.getInteger("grid-color");
        // Without a stored colour the button keeps its current colour.
        if (gridColor != null) {
            gridColorButton.setColor(new Color2(gridColor.intValue()).toAwt());
        }
    }

    public void saveSettings() {
        final XmlWriter writer = config.getSettings().getWriter();

        writer.put("grid-size", getGridSize());
        // Stored as an ARGB int, the form loadSettings reads back through Color2(int).
        writer.put("grid-color", new Color2(gridColorButton.getColor()).toArgb());
    }
}
