/*
 * Builds a non-modal dialog with the editor's ObjectListPanel in a scroll pane at the centre and a
 * "Show" panel of three check boxes below it. All three boxes report to a single
 * FilterChangeListener bound to the editor, so any toggle reaches the editor the same way. The
 * dialog is packed before DialogPlacer positions it, so the size it receives is the laid-out one.
 * filterObjects relies on the list's current state: a descriptor survives only if its actor's
 * kind, from kindOf, is shown, and a view actor also needs its own view shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The map editor's filter tool dialog: which layer is edited, which layers, kinds of object and
 * parallax views are shown (ObjectListPanel), and extra drawing: turret arcs and collision shapes.
 */
public class FilterDialog extends ToolDialog
{
    private final LevelEditor editor;
    private final ObjectListPanel objectList;
    /** Turret firing arcs, and turrets animated. */
    final JCheckBox specialBox = new JCheckBox("Turret Arcs", true);
    final JCheckBox collisionFillBox = new JCheckBox("Fill Collision Shapes", false);
    final JCheckBox collisionOutlineBox = new JCheckBox("Outline Collision Shapes", false);

    public FilterDialog(Frame parent, int mnemonic, int key, LevelEditor editor)
    {
        super(parent, "Filter", false, editor.getCanvas(), mnemonic, key);
        this.editor = editor;
        this.objectList = new ObjectListPanel(editor);
        JPanel extras = new JPanel(new GridLayout(0, 1));
        extras.setBorder(BorderFactory.createTitledBorder("Show"));
        // One listener instance is enough because it holds only the editor and ignores which box
        // fired.
        FilterChangeListener listener = new FilterChangeListener(editor);
        specialBox.addItemListener(listener);
        collisionFillBox.addItemListener(listener);
        collisionOutlineBox.addItemListener(listener);
        extras.add(specialBox);
        extras.add(collisionFillBox);
        extras.add(collisionOutlineBox);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(objectList), BorderLayout.CENTER);
        getContentPane().add(extras, BorderLayout.SOUTH);
        // Must come before placing, since getSize() is zero until the content is laid out.
        pack();
        DialogPlacer.place("filter-dialog", this, new Point(100, 100), getSize(), editor.getPreferences());
    }

    public ObjectListPanel getObjectList()
    {
        return objectList;
    }

    /** The descriptors whose kind is shown, and, for other views, whose view is shown. */
    public List filterObjects(List descriptors)
    {
        List result = new ArrayList();
        for (Iterator it = descriptors.iterator(); it.hasNext(); )
        {
            Descriptor descriptor = (Descriptor) it.next();
            Actor actor = descriptor.getActor();
            // A view is tested twice: its own view must be shown, then the "View" kind as well.
            if (actor instanceof GameWorld && !objectList.isViewShown((GameWorld) actor))
                continue;
            if (objectList.isKindShown(kindOf(actor)))
                result.add(descriptor);
        }
        return result;
    }

    /**
     * The first matching instanceof wins, so the order of tests decides the name for any actor
     * matching several; an unlisted class falls back to its simple class name.
     */
    private static String kindOf(Actor actor)
    {
        if (actor instanceof TileMapRenderer)
            return "Geometry";
        if (actor instanceof LoginPacket)
            return "Spawn Point";
        if (actor instanceof BaseTarget)
            return "Base";
        if (actor instanceof Turret)
            return "Turret";
        if (actor instanceof PowerupCrate)
            return "Powerup Spawner";
        if (actor instanceof Entity2)
            return "Hoop";
        if (actor instanceof LabeledPolygon)
            return "Objective";
        if (actor instanceof GameWorld)
            return "View";
        return actor.getClass().getSimpleName();
    }
}
