/*
 * Forwards every kind of change to the filter text, whether inserted, removed or changed in
 * attributes, to the filter field's updateFilter, so the filter is recomputed after each edit.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener handling updates to the filter text.
 *
 */
class DocumentChangeListener implements DocumentListener {
    final FilterField filterField;

    DocumentChangeListener(FilterField filterField) {
        this.filterField = filterField;
    }

    public void changedUpdate(DocumentEvent evt) {
        this.filterField.updateFilter();
    }

    public void insertUpdate(DocumentEvent evt) {
        this.filterField.updateFilter();
    }

    public void removeUpdate(DocumentEvent evt) {
        this.filterField.updateFilter();
    }
}
