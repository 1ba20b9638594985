package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * One row of the properties form: a property shared by several descriptors, edited through the
 * first one's control. With several descriptors the row's check box decides whether the value is
 * applied to all of them; the control is enabled only while it is checked.
 */
class MultiValueEditor
{
    final DescriptorGroup owner;
    private final List fields;
    private final SettingField first;
    final JComponent component;
    private final JCheckBox checkBox;
    private String summary;

    MultiValueEditor(DescriptorGroup owner, Collection fields)
    {
        this.owner = owner;
        this.fields = new ArrayList(fields);
        this.first = (SettingField) this.fields.get(0);
        this.component = first.getSwingComponent();
        // The heading names the descriptors the row belongs to, e.g. "Turret" or "Base, Turret".
        Map byDescriptor = (Map) CollectionUtils.groupByTreeMap(new NameFunctionAdapter(this), this.fields);
        StringBuilder names = new StringBuilder();
        for (Iterator it = byDescriptor.keySet().iterator(); it.hasNext(); )
        {
            if (names.length() > 0)
                names.append(", ");
            names.append(it.next());
        }
        this.summary = names.toString();
        this.checkBox = new JCheckBox(ActionUtils.createAction("", 0, 0, new EnabledUpdater(this)));
        checkBox.setSelected(this.fields.size() == 1);
        new EnabledUpdater(this).run();
    }

    public String getName()
    {
        return first.getFieldName();
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public JComponent getComponent()
    {
        return component;
    }

    public JCheckBox getCheckBox()
    {
        return checkBox;
    }

    public boolean isChecked()
    {
        return checkBox.isSelected();
    }

    /** True when the control shows another value than the first descriptor has. */
    public boolean isModified()
    {
        return isChecked() && !ObjectUtils.equal(first.getManagedValue(), first.getValue());
    }

    /** Writes the control's value to every descriptor of the row, if the row is checked. */
    public void apply()
    {
        if (!isChecked())
            return;
        Object value = first.getManagedValue();
        for (Iterator it = fields.iterator(); it.hasNext(); )
        {
            SettingField field = (SettingField) it.next();
            field.setValue(value);
            field.refresh();
        }
    }
}
