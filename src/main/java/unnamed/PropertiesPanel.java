/*
 * Swing form showing the properties of one or more descriptors. The constructor gathers every
 * descriptor's properties, logging and skipping any descriptor whose getProperties throws. It
 * groups the properties by key into one MultiValueEditor each and builds a FormLayout from those
 * rows. With exactly one descriptor the form omits the per-row check boxes and adds an Edit button
 * for each of that descriptor's editable values. With several descriptors, each row gets a check
 * box instead.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

class PropertiesPanel extends JPanel {
    private List rows;
    final DescriptorGroup owner;

    public PropertiesPanel(DescriptorGroup descriptorGroup, Collection collection) {
        super(new BorderLayout());
        this.owner = descriptorGroup;
        List arrayList = new ArrayList();
        for (Descriptor descriptor : (Collection<Descriptor>) collection) {
            try {
                arrayList.addAll(descriptor.getProperties());
            } catch (Exception e) {
                DescriptorGroup.log.error(e, e);
            }
        }
        this.rows = groupRows(arrayList);
        Descriptor descriptor2 = null;
        // Only a single-descriptor selection adds the editable-values section; for zero or several
        // descriptors, descriptor2 stays null.
        if (collection.size() == 1) {
            descriptor2 = (Descriptor) collection.iterator().next();
        }
        buildForm(descriptor2, this.rows);
    }

    final List getRows() {
        return this.rows;
    }

    private List groupRows(Collection collection) {
        List arrayList = new ArrayList();
        // Properties that share a key from PropertyKeyExtractor end up in one group, and each
        // group becomes one editor row, in the order of the map's values.
        for (Collection collection2 : (Collection<Collection>) ((Map) CollectionUtils.groupByTreeMap(new PropertyKeyExtractor(this), collection)).values()) {
            arrayList.add(new MultiValueEditor(this.owner, collection2));
        }
        return arrayList;
    }

    private void buildForm(Descriptor descriptor, List list) {
        boolean z = descriptor != null;
        // z2 is true only for a single descriptor that has no property rows at all.
        boolean z2 = z && list.size() == 0;
        String str = null;
        StringBuilder stringBuilder = new StringBuilder();
        int i;
        // The row spec is built in step with the placement loop below. A summary that differs from
        // the previous one adds a separator row; a repeated summary is cleared so no second
        // separator is drawn; and every editor adds its own row. Each row is "pref,4dlu,", which
        // is a preferred-height row followed by a 4dlu gap.
        for (MultiValueEditor multiValueEditor : (List<MultiValueEditor>) list) {
            String summary = multiValueEditor.getSummary();
            if (summary.equals(str)) {
                multiValueEditor.setSummary(null);
            } else {
                str = summary;
                stringBuilder.append("pref,4dlu,");
            }
            stringBuilder.append("pref,4dlu,");
        }
        if (z) {
            if (z2) {
                stringBuilder.append("pref,4dlu,");
            }
            for (i = 0; i < descriptor.getEditableValues().size(); i++) {
                stringBuilder.append("pref,4dlu,");
            }
        }
        // The last five characters of the row spec are dropped, so a single "pref,4dlu," becomes
        // "pref,"; Math.max keeps an empty spec empty. The five columns are a right-aligned label,
        // a gap, a growing editor, a gap and the check box.
        FormLayout formLayout = new FormLayout("right:pref, 4dlu, fill:p:grow, 4dlu, pref", stringBuilder.substring(0, Math.max(0, stringBuilder.length() - 5)));
        CellConstraints cellConstraints = new CellConstraints();
        PanelBuilder panelBuilder = new PanelBuilder(formLayout);
        panelBuilder.setDefaultDialogBorder();
        Object unused = null;
        // Form rows start at 1, and every entry steps by 2 to pass over its gap row.
        i = 1;
        for (MultiValueEditor multiValueEditor2 : (List<MultiValueEditor>) list) {
            if (multiValueEditor2.getSummary() != null) {
                panelBuilder.addSeparator(multiValueEditor2.getSummary(), cellConstraints.xyw(1, i, 5));
                i += 2;
            }
            panelBuilder.addLabel(multiValueEditor2.getName(), cellConstraints.xy(1, i));
            panelBuilder.add(multiValueEditor2.getComponent(), cellConstraints.xy(3, i));
            if (!z) {
                panelBuilder.add(multiValueEditor2.getCheckBox(), cellConstraints.xy(5, i));
            }
            i += 2;
        }
        if (z) {
            if (z2) {
                // Shown only when the single descriptor has no property rows, as a heading for its
                // editable values.
                panelBuilder.addSeparator("1 " + descriptor.getName());
                i += 2;
            }
            Map editableValues = descriptor.getEditableValues();
            for (String str2 : (Set<String>) editableValues.keySet()) {
                Object obj = editableValues.get(str2);
                panelBuilder.addLabel(str2, cellConstraints.xy(1, i));
                // Each editable value gets an Edit button whose action runs a PopupHideTask for
                // this descriptor and that value.
                panelBuilder.add(new JButton(ActionUtils.createAction("Edit " + str2, 0, 0, new PopupHideTask(this, descriptor, obj))), cellConstraints.xy(3, i));
                i += 2;
            }
        }
        add(panelBuilder.getPanel(), "Center");
    }
}
