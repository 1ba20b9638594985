/*
 * Builds a form prefilled from one GameWorld's name, size and bounds, and leaves every change in
 * the fields until Ok runs confirm. confirm checks the values against the other screens of the
 * GameScreenManager and writes them into the view only if all checks pass. Cancel only hides the
 * dialog. Once the dialog is hidden, the caller reads isConfirmed to learn whether the view was
 * changed.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Modal form for a view's name, size and bounds. The bounds are the part of the primary view the
 * view scrolls over; a view as large as its bounds scrolls with the primary view. Ok writes the
 * values into the view, after checking that the name is set and not used by another view.
 */
public class ViewPropertiesDialog extends TrackedDialog
{
    /**
     * Source of the other screens whose names a new name must not match.
     */
    private final GameScreenManager map;
    private final GameWorld view;
    private final JTextField nameField;
    private final JFormattedTextField widthField, heightField;
    private final JFormattedTextField leftField, topField, rightField, bottomField;
    /**
     * Stays false unless confirm gets through every check, so Cancel leaves it false.
     */
    private boolean confirmed;

    /**
     * A null location keeps the position that pack and the dialog chose.
     */
    public ViewPropertiesDialog(GameScreenManager map, GameWorld view, Point location, Owner preferences)
    {
        super(JOptionPane.getRootFrame(), "Configure View", true);
        this.map = map;
        this.view = view;
        Rect bounds = view.getBounds();
        nameField = new JTextField(view.getName(), 16);
        widthField = FormattedFields.intField(view.getSize().width);
        heightField = FormattedFields.intField(view.getSize().height);
        leftField = FormattedFields.intField(bounds.left);
        topField = FormattedFields.intField(bounds.top);
        rightField = FormattedFields.intField(bounds.right);
        bottomField = FormattedFields.intField(bounds.bottom);

        // The 4dlu and 2dlu entries are gap columns and gap rows, so the content sits in columns
        // 1, 3, 5 and rows 1, 3, 5, 7, which the cc.xy calls below address.
        FormLayout layout = new FormLayout("right:pref, 4dlu, fill:p:grow, 4dlu, fill:p:grow",
                "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel("Name", cc.xy(1, 1));
        // A width of 3 spans both field columns and the gap between them, so the name is as wide
        // as a pair of numbers.
        builder.add(nameField, cc.xyw(3, 1, 3));
        builder.addLabel("Size (width, height)", cc.xy(1, 3));
        builder.add(widthField, cc.xy(3, 3));
        builder.add(heightField, cc.xy(5, 3));
        builder.addLabel("Bounds (left, top)", cc.xy(1, 5));
        builder.add(leftField, cc.xy(3, 5));
        builder.add(topField, cc.xy(5, 5));
        builder.addLabel("Bounds (right, bottom)", cc.xy(1, 7));
        builder.add(rightField, cc.xy(3, 7));
        builder.add(bottomField, cc.xy(5, 7));

        JButton okButton = new JButton(ActionUtils.createAction("Ok", 0, 0, new ConfirmTask(this)));
        JButton cancelButton = new JButton(ActionUtils.createAction("Cancel", 0, 0, new HideTask(this)));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
        getContentPane().add(Dialogs.buttonRow(okButton, cancelButton), BorderLayout.SOUTH);
        // Pressing Enter in any field runs confirm.
        getRootPane().setDefaultButton(okButton);
        pack();
        if (location != null)
            setLocation(location);
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Reads the last committed value, not the raw text, and the cast expects that value to be a
     * Number.
     */
    private static int intOf(JFormattedTextField field)
    {
        return ((Number) field.getValue()).intValue();
    }

    /**
     * The checks run in a fixed order, and the first failure shows its error and returns. The
     * dialog stays open and the view is untouched.
     */
    final void confirm()
    {
        // Trimming makes a name of only spaces count as empty.
        String name = nameField.getText().trim();
        if (name.length() == 0)
        {
            Dialogs.showError(this, "View Name Not Specified", "You must specify a view name.");
            return;
        }
        for (Iterator it = map.getScreens().iterator(); it.hasNext(); )
        {
            GameWorld other = (GameWorld) it.next();
            // The identity test lets the view keep its own name, and equals is case-sensitive, so
            // "Main" and "main" can coexist.
            if (other != view && other.getName().equals(name))
            {
                Dialogs.showError(this, "View Name In Use", "Another view is named " + name + ".");
                return;
            }
        }
        Rect bounds = new Rect(intOf(leftField), intOf(topField), intOf(rightField), intOf(bottomField));
        // A width or height of 0 is rejected as well as negatives, e.g. size 0 x 480 fails.
        if (intOf(widthField) <= 0 || intOf(heightField) <= 0 || bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
        {
            Dialogs.showError(this, "Invalid View Size", "Sizes and bounds must not be empty.");
            return;
        }
        // Only reached after every check, so a rejected entry never half-updates the view.
        view.setName(name);
        view.setSize(new Dimension(intOf(widthField), intOf(heightField)));
        view.setBounds(bounds);
        // Set before hiding, so it already reads true once the dialog is no longer visible.
        confirmed = true;
        setVisible(false);
    }

    /**
     * Adapts confirm to the Runnable that ActionUtils.createAction takes for Ok.
     */
    static class ConfirmTask implements Runnable
    {
        final ViewPropertiesDialog dialog;

        ConfirmTask(ViewPropertiesDialog dialog)
        {
            this.dialog = dialog;
        }

        public void run()
        {
            dialog.confirm();
        }
    }

    /**
     * Cancel's task: it hides without touching the view or confirmed.
     */
    static class HideTask implements Runnable
    {
        final ViewPropertiesDialog dialog;

        HideTask(ViewPropertiesDialog dialog)
        {
            this.dialog = dialog;
        }

        public void run()
        {
            dialog.setVisible(false);
        }
    }
}
