/*
 * Makes Swing number fields whose NumberFormatter enforces a minimum and maximum and converts the
 * parsed number to Integer or Float.
 */
package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * Number fields that only accept values in range; an invalid entry reverts when the field loses
 * focus.
 */
public class FormattedFields
{
    public static JFormattedTextField createIntegerField(int value, int min, int max)
    {
        NumberFormat format = NumberFormat.getIntegerInstance();
        // With grouping on, 12000 would be shown as "12,000" in many locales.
        format.setGroupingUsed(false);
        NumberFormatter formatter = new NumberFormatter(format);
        // NumberFormat parses whole numbers to Long; the value class makes getValue return an
        // Integer.
        formatter.setValueClass(Integer.class);
        formatter.setMinimum(Integer.valueOf(min));
        formatter.setMaximum(Integer.valueOf(max));
        JFormattedTextField field = new JFormattedTextField(formatter);
        field.setColumns(6);
        field.setValue(Integer.valueOf(value));
        return field;
    }

    public static JFormattedTextField createFloatField(float value, float min, float max)
    {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        // Allows up to six fraction digits, so 0.1234567 is shown as 0.123457.
        format.setMaximumFractionDigits(6);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Float.class);
        formatter.setMinimum(Float.valueOf(min));
        formatter.setMaximum(Float.valueOf(max));
        JFormattedTextField field = new JFormattedTextField(formatter);
        field.setColumns(8);
        field.setValue(Float.valueOf(value));
        return field;
    }

    /** Any int. */
    public static JFormattedTextField integerField(int value)
    {
        // The full int range leaves only text that does not parse as an integer, or overflows int,
        // to be rejected.
        return createIntegerField(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static JFormattedTextField intField(int value)
    {
        return integerField(value);
    }
}
