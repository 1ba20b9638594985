package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Leaving a slider's text field takes the typed number, as Enter does.
 */
class FieldFocusListener extends FocusAdapter
{
    final SliderField field;

    FieldFocusListener(SliderField field)
    {
        this.field = field;
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        TextEntryListener.apply(field);
    }
}
