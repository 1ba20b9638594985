/*
 * Edits a string in a Swing text field twelve columns wide; reads and writes go straight to the
 * field.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * String editor.
 */
public class StringEditor implements Editor
{
    private JTextField field = new JTextField(12);

    public JComponent getComponent()
    {
        return field;
    }

    public String getValue()
    {
        return field.getText();
    }

    /** null is shown as an empty field. */
    public void setValue(Object value)
    {
        // A non-String value fails the cast with a ClassCastException.
        field.setText(value == null ? "" : (String) value);
    }
}
