/*
 * Container wrapping one editable text field that reports focus when either the container or that
 * field has it.
 */
package unnamed;

public class GatedComponent extends WidgetContainer {

    private EditableTextField enabler;

    public GatedComponent(EditableTextField field) {
        this.enabler = field;
        this.add(field);
    }

    public boolean hasFocus() {
        if (super.hasFocus() || enabler.hasFocus()) {
            return true;
        }
        else {
            return false;
        }
    }
}
