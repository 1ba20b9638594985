/*
 * Binds a named value to an editor widget. refresh copies the source's current value into the
 * editor, and both constructors call it, so the editor starts in sync. setValue and getValue go to
 * the source, while getManagedValue reads what the editor holds, so edits reach the source only
 * when a caller passes them on.
 */
package unnamed;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class SettingField {
    private static final Logger LOG = Logger.getLogger(SettingField.class);
    private Descriptor component;
    private Named source;
    private Editor manager;

    /**
     * Picks the editor from the runtime class of the source's current value, so that value must
     * already be set.
     */
    public SettingField(Descriptor component, Named source) {
        this(component, source, createManager(source));
    }

    public SettingField(Descriptor component, Named source, Editor manager) {
        this.component = component;
        this.source = source;
        this.manager = manager;
        this.refresh();
    }

    public void refresh() {
        this.manager.setValue(this.source.getValue());
    }

    public Descriptor getComponent() {
        return this.component;
    }

    public String getFieldName() {
        return this.source.getName();
    }

    public Class getValueClass() {
        return this.manager.getValue().getClass();
    }

    public void setValue(Object obj) {
        this.source.setValue(obj);
    }

    public Object getValue() {
        return this.source.getValue();
    }

    public Object getManagedValue() {
        return this.manager.getValue();
    }

    public JComponent getSwingComponent() {
        return this.manager.getComponent();
    }

    private static Editor createManager(Named manager) {
        Object value = manager.getValue();

        // A null value has no class to choose an editor from, so it fails with a message naming
        // the field.
        if (value == null) {
            throw new NullPointerException(new StringBuilder().append("Field ").append(manager.getName()).append(" is null").toString());
        } else {
            Class clazz = value.getClass();

            // Boolean, Integer, Float and String values each get their own editor, and any other
            // class, such as Double or Long, throws. Integer editors accept the full int range,
            // and Float editors the full finite float range.
            if (clazz != Boolean.TYPE && clazz != Boolean.class) {
                if (clazz != Integer.TYPE && clazz != Integer.class) {
                    if (clazz != Float.TYPE && clazz != Float.class) {
                        if (clazz == String.class) {
                            return new StringEditor();
                        } else {
                            throw new RuntimeException(new StringBuilder().append("No LuonComponentManager defined for type: ").append(clazz).toString());
                        }
                    } else {
                        return new FloatInputField(-3.4028235E38F, 3.4028235E38F);
                    }
                } else {
                    return new IntegerInputField(-2147483648, 2147483647);
                }
            } else {
                return new BooleanEditor();
            }
        }
    }
}
