package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in a slider's text field takes the typed number; text that is not a number is replaced by
 * the current value.
 */
class TextEntryListener implements ActionListener
{
    final SliderField field;

    TextEntryListener(SliderField field)
    {
        this.field = field;
    }

    public void actionPerformed(ActionEvent e)
    {
        apply(field);
    }

    static void apply(SliderField field)
    {
        try
        {
            field.setValue(Float.parseFloat(field.textField.getText().trim()));
        }
        catch (NumberFormatException ex)
        {
            field.textField.setText(String.valueOf(field.currentValue));
        }
    }
}
