/*
 * A Swing tool dialog for a polygon editor. It stacks three titled panels in a scrollable JGoodies
 * form: General with three checkboxes, Colors with colour buttons and a separator, and Controls
 * with help text. syncColors loads or stores each colour button under a slug built from its label.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PolyConfigPanel extends ToolDialog
{
    protected JCheckBox drawPointsBox = new JCheckBox("Draw Points", true);
    protected JCheckBox drawHullBox = new JCheckBox("Draw Hull", true);
    protected JCheckBox fillHullBox = new JCheckBox("Fill Hull", true);
    protected ColorButton linesColor = new ColorButton("Lines",
            Color2.BLUE.toAwt());
    protected ColorButton errorColor = new ColorButton("Error",
            new Color2(1, 0.58125f, 0, 0.85f).toAwt());
    protected ColorButton selectionColor = new ColorButton("Selection",
            Color2.LIGHT_GRAY.toAwt());
    protected ColorButton backgroundColor = new ColorButton("Background",
            new Color2(0.1f, 0.1f, 0.1f).toAwt());
    protected ColorButton newPointColor = new ColorButton("New Point",
            new Color2(1, 1, 1).toAwt());

    /**
     * Sets the display order of the Colors panel; the null entry becomes a separator there and is
     * skipped by syncColors.
     */
    private ColorButton[] colorChoosers = {
        newPointColor, null, linesColor, errorColor,
        selectionColor, backgroundColor};

    public PolyConfigPanel(final Frame owner, final int pageWidth,
            final int pageHeight, final Component centeredRelative)
    {
        super(owner, "Poly Config Panel", false, centeredRelative, pageWidth,
                pageHeight);

        // Odd rows hold the three panels and an empty filler, and even rows are 4dlu gaps. The
        // growing last row takes any extra height.
        FormLayout layout = new FormLayout(
                "p:grow",
                // 1   2  3   4  5   6  7
                "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        builder.add(createGeneralPanel(), cc.xy(1, 1));
        builder.add(createColorsPanel(), cc.xy(1, 3));
        builder.add(createControlsPanel(), cc.xy(1, 5));
        builder.add(new JPanel(), cc.xy(1, 7));
        JPanel panel = builder.getPanel();
        
        add(new JScrollPane(panel));
        
        // Sizes the dialog to its contents.
        pack();
    }

    protected JPanel createGeneralPanel()
    {
        FormLayout layout = new FormLayout(
                "right:pref:grow, 4dlu, 30dlu",
                "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(BorderFactory.createTitledBorder("General"));
        CellConstraints cc = new CellConstraints();
        // The options panel spans all three columns of the General layout.
        builder.add(createOptionsPanel(), cc.xyw(1, 1, 3));
        return builder.getPanel();
    }

    public JPanel createOptionsPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(drawPointsBox);
        panel.add(drawHullBox);
        panel.add(fillHullBox);
        return panel;
    }

    /**
     * createControlsPanel builds one label per line here, so adding a line adds a row
     * automatically.
     */
    public List getHelpLines()
    {
        List lines = new ArrayList();
        lines.add("E: edit segment");
        lines.add("R: reverse insertion order");
        lines.add("Mousewheel or +/-: zoom");
        lines.add("Left-Click Point: move point");
        lines.add("Left-Click Segment: insert points");
        lines.add("Right-Click + Drag: select points");
        lines.add("Left-Click Selection: move selected");
        lines.add("Ctrl+Left-Click: pick color");
        lines.add("Del or Ctrl+D: delete selected");
        lines.add("Spacebar: center view");
        lines.add("Arrows or Shift+Right-Click: pan");
        lines.add("Esc: cancel");
        return lines;
    }

    private JPanel createControlsPanel()
    {
        List controls = getHelpLines();
        StringBuilder rows = new StringBuilder();
        // Each line gets a pref row and a 4dlu gap row, which puts labels on rows 1, 3, 5 and so
        // on. For the 12 lines, the last label lands on row 23.
        for(int i = 0; i < controls.size(); i++)
        {
            rows.append("pref,4dlu,");
        }
        FormLayout layout = new FormLayout(
                "fill:p:grow",
                rows.toString()
                );
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(BorderFactory.createTitledBorder("Controls"));
        CellConstraints cc = new CellConstraints();
        int row = 1;
        for(Object o : controls)
        {
            String text = (String)o;
            builder.addLabel(text, cc.xy(1, row));
            row += 2;
        }
        return builder.getPanel();
    }

    private JPanel createColorsPanel()
    {
        ColorButton[] colors = colorChoosers;
        StringBuilder rows = new StringBuilder();
        // The same two rows for each entry: the 6 entries fill rows 1 to 11.
        for(int i = 0; i < colors.length; i++)
        {
            rows.append("pref,4dlu,");
        }
        FormLayout layout = new FormLayout(
                "pref, 4dlu, left:pref:grow",
                rows.toString()
                );
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        builder.setBorder(BorderFactory.createTitledBorder("Colors"));
        int row = 1;
        for(ColorButton colorChooser : colors)
        {
            // A null entry draws a separator across all three columns in place of a button and
            // label.
            if(colorChooser == null)
                builder.addSeparator("", cc.xyw(1, row, 3));
            else
            {
                builder.add(colorChooser, cc.xy(1, row));
                builder.addLabel(colorChooser.getLabel(), cc.xy(3, row));
            }

            row += 2;
        }
        return builder.getPanel();
    }

    /**
     * Loads the colors when the editor's dialogs come up, and stores them when they go away.
     */
    public void updateVisibility(boolean visible, Owner editor)
    {
        // visible true loads the colours, and false saves them.
        syncColors(visible, editor);
    }

    /**
     * Synchronizes the color buttons with the editor's stored settings.
     *
     * @param load Whether the colors should be loaded or saved.
     * @param editor The editor whose settings are read or written.
     */
    protected void syncColors(boolean load, Owner editor)
    {
        for(ColorButton button : colorChoosers)
        {
            if(button != null)
            {
                // The key derives from the button label, so renaming a label changes which stored
                // colour it uses.
                String key = XmlUtil.toSlug("poly-editor-color-"+button.getLabel());
                if(load)
                {
                    Integer serialized = editor.getSettings().getInteger(key);
                    // A missing setting leaves the button at its current colour.
                    if(serialized != null)
                        button.setColor(new Color2(serialized).toAwt());
                }
                else
                {
                    // Saved as an ARGB integer, which the load branch passes back to Color2.
                    editor.getOptions().put(key,
                            new Color2(button.getColor()).toArgb());
                }
            }
        }
    }
}
