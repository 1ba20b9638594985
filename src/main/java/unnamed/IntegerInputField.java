/*
 * Swing editor for a whole number between min and max, backed by a formatted text field from
 * FormattedFields.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class IntegerInputField implements Editor
{
    private JFormattedTextField field;

    public IntegerInputField(int min, int max)
    {
        field = FormattedFields.createIntegerField(0, min, max);
    }

    public JComponent getComponent()
    {
        return field;
    }

    public Integer getValue()
    {
        // The field's Number is narrowed to an int.
        return Integer.valueOf(((Number) field.getValue()).intValue());
    }

    /** null is shown as 0. */
    public void setValue(Object value)
    {
        // A value that is neither null nor an Integer fails the cast with a ClassCastException.
        field.setValue(value == null ? Integer.valueOf(0) : (Integer) value);
    }
}
