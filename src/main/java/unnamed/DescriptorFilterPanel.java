/*
 * Builds a panel with a combo box of descriptor choices and a Select button beside it. The combo
 * lists, in order, an entry for all descriptors, one entry per ClassNameDescriber group with more
 * than one member, then every descriptor on its own, each wrapped in a NamedGroup. The selection
 * and button listeners are given this panel to act on.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** Panel for choosing a single descriptor or a group of descriptors. */
class DescriptorFilterPanel extends JPanel {
  JComboBox descriptorCombo;
  private JButton selectButton;
  final DescriptorGroup descriptors;

  public DescriptorFilterPanel(DescriptorGroup group) {
    super(new BorderLayout());
    descriptors = group;
    populateItems();
    createSelectButton();

    // Combo sits left and grows, then a 4dlu gap, then the button at preferred width.
    FormLayout layout = new FormLayout("left:p:grow, 4dlu, pref", "pref");
    CellConstraints cc = new CellConstraints();
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(Borders.DLU4_BORDER);
    builder.add(descriptorCombo, cc.xy(1, 1));
    builder.add(selectButton, cc.xy(3, 1));
    add(builder.getPanel(), BorderLayout.CENTER);
  }

  /** Primary combo displays grouped descriptors as well as individual ones. */
  private void populateItems() {
    descriptorCombo = new JComboBox();
    Map classItems = (Map) CollectionUtils.groupByTreeMap(new ClassNameDescriber(this), descriptors.items);

    // Add the overall grouping unless there is a single member or a single group.
    if (descriptors.items.size() != 1 && classItems.size() != 1) {
      String name = "[All: " + descriptors.items.size() + " ]";
      descriptorCombo.addItem(new NamedGroup(descriptors, name, descriptors.items));
    }

    // Add groups of multiple items with the same class name.
    for (Object objectMember : classItems.values()) {
      List<Descriptor> group = (List<Descriptor>) objectMember;
      int groupSize = group.size();
      // Single-member groups are skipped because the individual entries below already list them.
      if (groupSize > 1) {
        Descriptor item = group.get(0);
        String texName = item.getName();
        String stateName = "[" + texName + ": " + groupSize + "]";
        NamedGroup stateGroup = new NamedGroup(descriptors, stateName, group);
        descriptorCombo.addItem(stateGroup);
      }
    }

    // Sort.
    List<Descriptor> sorted = new ArrayList<Descriptor>(descriptors.items);
    Collections.sort(sorted, new ScoreComparator(this));

    // Add individual descriptors.
    for (Descriptor item : sorted) {
      Vector22 posVec = item.getPosition();
      // The "#" pattern shows whole numbers, so a position of (12.4, 40.0) gives a label like
      // "(12, 40) name".
      NumberFormat format = new DecimalFormat("#");
      String x = format.format(posVec.x);
      String y = format.format(posVec.y);
      String itemName = item.getName();
      String arrayName = "(" + x + ", " + y + ") " + itemName;
      NamedGroup singleGroup = new NamedGroup(descriptors, arrayName, (Collection) CollectionUtils.listOf(new Descriptor[] {item}));
      descriptorCombo.addItem(singleGroup);
    }

    // Added last, so filling the combo, whose first addItem selects an entry, does not fire it.
    descriptorCombo.addActionListener(new SelectionChangeListener(this));
  }

  private void createSelectButton() {
    selectButton = new JButton("Select");
    selectButton.addActionListener(new SelectButtonListener(this));
  }
}
