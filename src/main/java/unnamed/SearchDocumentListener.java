/*
 * Hooks a search field's document so every insert, removal or attribute change calls filterList on
 * the field's screen, keeping the shown list in step with each edit.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refilters the resource list whenever the search text changes.
 */
class SearchDocumentListener implements DocumentListener
{
    /**
     * The listener keeps no state of its own and reaches the screen through this field on each
     * event.
     */
    final KeyedTextField field;

    SearchDocumentListener(KeyedTextField field)
    {
        this.field = field;
    }

    public void insertUpdate(DocumentEvent e)
    {
        field.screen.filterList();
    }

    public void removeUpdate(DocumentEvent e)
    {
        field.screen.filterList();
    }

    public void changedUpdate(DocumentEvent e)
    {
        field.screen.filterList();
    }
}
