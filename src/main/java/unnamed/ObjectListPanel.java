package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The layer part of the map editor's filter dialog. The combo box picks the layer being edited
 * (entry 0 edits all layers at once); a check box per layer says whether the layer is shown.
 * Layers 0 and 10 hold the other views of the map, drawn as parallax behind and in front of the
 * edited view, each with its own check box under a group toggle. A check box per kind of object
 * says whether that kind is shown. Every change marks the editor dirty (state), so it rebuilds
 * what it shows on the next frame.
 */
public class ObjectListPanel extends JPanel
{
    static final int LAYER_COUNT = 11;
    final LevelEditor state;
    final JComboBox selector = new JComboBox();
    /** One visibility box per layer, 0 to 10. */
    final List primaryBoxes = new ArrayList();
    /** The same boxes keyed by layer. */
    final Map allBoxes = new LinkedHashMap();
    final JCheckBox firstGroupToggle = new JCheckBox("Back views (layer 0)", true);
    final JCheckBox secondGroupToggle = new JCheckBox("Front views (layer 10)", true);
    /** Boxes of the views shown behind (layer 0) and in front (layer 10), keyed by view name. */
    final List firstGroupBoxes = new ArrayList();
    final List secondGroupBoxes = new ArrayList();
    /** One box per kind of object. */
    final List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
    /** View boxes by view name. */
    final Map<String, JCheckBox> boxesByKey = new LinkedHashMap<String, JCheckBox>();
    private final JPanel viewPanel = new JPanel();
    private final Map typeBoxes = new LinkedHashMap();

    public ObjectListPanel(LevelEditor editor)
    {
        super(new BorderLayout());
        this.state = editor;
        selector.addItem("All Layers");
        for (int layer = 0; layer < LAYER_COUNT; layer++)
            selector.addItem("Layer " + layer + (layer == 0 ? " (back views)" : layer == 10 ? " (front views)" : ""));
        selector.setSelectedIndex(5);

        JPanel layerPanel = new JPanel(new GridLayout(0, 4));
        layerPanel.setBorder(BorderFactory.createTitledBorder("Shown Layers"));
        ItemListener dirtyMarker = new FilterChangeListener(editor);
        for (int layer = 0; layer < LAYER_COUNT; layer++)
        {
            JCheckBox box = new JCheckBox(String.valueOf(layer), true);
            box.addItemListener(dirtyMarker);
            primaryBoxes.add(box);
            allBoxes.put(Integer.valueOf(layer), box);
            layerPanel.add(box);
        }
        firstGroupToggle.addItemListener(new CheckBoxGroupListener(this));
        secondGroupToggle.addItemListener(new CheckBoxGroupListener(this));

        JPanel typePanel = new JPanel(new GridLayout(0, 2));
        typePanel.setBorder(BorderFactory.createTitledBorder("Shown Objects"));
        String[] kinds = {"Geometry", "Spawn Point", "Base", "Turret", "Powerup Spawner", "Hoop", "Objective", "View"};
        for (int i = 0; i < kinds.length; i++)
        {
            JCheckBox box = new JCheckBox(kinds[i], true);
            box.addItemListener(dirtyMarker);
            checkBoxes.add(box);
            typeBoxes.put(kinds[i], box);
            typePanel.add(box);
        }
        JPanel typeButtons = new JPanel();
        typeButtons.add(new JButton(ActionUtils.createAction("All", 0, 0, new SelectAllTask(this))));
        typeButtons.add(new JButton(ActionUtils.createAction("None", 0, 0, new ClearSelectionTask(this))));

        viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.Y_AXIS));
        viewPanel.setBorder(BorderFactory.createTitledBorder("Shown Views"));

        JPanel top = new JPanel(new BorderLayout());
        top.add(selector, BorderLayout.NORTH);
        top.add(layerPanel, BorderLayout.CENTER);
        JPanel types = new JPanel(new BorderLayout());
        types.add(typePanel, BorderLayout.CENTER);
        types.add(typeButtons, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(types, BorderLayout.CENTER);
        add(viewPanel, BorderLayout.SOUTH);
        selector.addItemListener(new CheckBoxGroupListener(this));
    }

    /** True in all-layers mode. */
    public boolean isAllLayers()
    {
        return selector.getSelectedIndex() == 0;
    }

    /** The layer being edited, 0 to 10; in all-layers mode, 5. */
    public int getLayer()
    {
        return isAllLayers() ? 5 : selector.getSelectedIndex() - 1;
    }

    /** Switches to editing one layer; out-of-range layers are clamped. */
    public void setLayer(int layer)
    {
        selector.setSelectedIndex(MathUtil.clamp(layer, 0, LAYER_COUNT - 1) + 1);
    }

    /** The layers whose boxes are checked, as Integers. */
    public Set getSelectedTypes()
    {
        Set result = new HashSet();
        for (int layer = 0; layer < LAYER_COUNT; layer++)
            if (((JCheckBox) primaryBoxes.get(layer)).isSelected())
                result.add(Integer.valueOf(layer));
        return result;
    }

    /**
     * Whether a kind of object is shown. Kinds without a box are shown.
     */
    public boolean isKindShown(String kind)
    {
        JCheckBox box = (JCheckBox) typeBoxes.get(kind);
        return box == null || box.isSelected();
    }

    /** Whether the view is shown as parallax; views without a box are shown. */
    public boolean isViewShown(GameWorld view)
    {
        JCheckBox box = (JCheckBox) boxesByKey.get(view.getName());
        if (box == null)
            return true;
        JCheckBox toggle = firstGroupBoxes.contains(box) ? firstGroupToggle : secondGroupToggle;
        return toggle.isSelected() && box.isSelected();
    }

    /**
     * While one layer is edited, the layers below it are darkened and those above it faded.
     */
    public List getTints()
    {
        List tints = new ArrayList();
        int layer = getLayer();
        if (layer > 0)
            tints.add(new TintedFill(LayerIds.getNextBaseLayer(-1), LayerIds.getNextBaseLayer(layer - 1),
                    new Color2(0.55f, 0.55f, 0.55f, 1f)));
        if (layer < LAYER_COUNT - 1)
            tints.add(new TintedFill(LayerIds.getNextBaseLayer(layer), LayerIds.getNextBaseLayer(LAYER_COUNT - 1),
                    new Color2(1f, 1f, 1f, 0.35f)));
        return tints;
    }

    /**
     * Rebuilds the view boxes from the map's views: those before the edited view are behind it
     * (layer 0), those after it in front (layer 10). Boxes of views seen before keep their state.
     */
    public void rebuildList()
    {
        Map old = new LinkedHashMap<String, JCheckBox>(boxesByKey);
        boxesByKey.clear();
        firstGroupBoxes.clear();
        secondGroupBoxes.clear();
        viewPanel.removeAll();
        viewPanel.add(firstGroupToggle);
        List screens = state.getMap().getScreens();
        int active = screens.indexOf(state.getActiveView());
        List behind = new ArrayList(), front = new ArrayList();
        for (int i = 0; i < screens.size(); i++)
        {
            if (i == active)
                continue;
            String name = ((GameWorld) screens.get(i)).getName();
            JCheckBox oldBox = (JCheckBox) old.get(name);
            JCheckBox box = new JCheckBox("   " + name, oldBox == null || oldBox.isSelected());
            box.addItemListener(new FilterChangeListener(state));
            boxesByKey.put(name, box);
            (i < active ? firstGroupBoxes : secondGroupBoxes).add(box);
            (i < active ? behind : front).add(box);
        }
        for (Iterator it = behind.iterator(); it.hasNext(); )
            viewPanel.add((JCheckBox) it.next());
        viewPanel.add(secondGroupToggle);
        for (Iterator it = front.iterator(); it.hasNext(); )
            viewPanel.add((JCheckBox) it.next());
        refresh();
        viewPanel.revalidate();
        viewPanel.repaint();
    }

    /** Brings the boxes' enabled states up to date and marks the editor dirty. */
    public void refresh()
    {
        for (Iterator it = firstGroupBoxes.iterator(); it.hasNext(); )
            ((JCheckBox) it.next()).setEnabled(firstGroupToggle.isSelected());
        for (Iterator it = secondGroupBoxes.iterator(); it.hasNext(); )
            ((JCheckBox) it.next()).setEnabled(secondGroupToggle.isSelected());
        state.dirty = true;
    }
}
