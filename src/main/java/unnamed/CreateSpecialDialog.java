/*
 * Non-modal tool dialog titled "Create Special" that shows a vertical column of buttons, each
 * bound to an action on the editor canvas. It stays empty until rebuild is called, which swaps in
 * a fresh scroll pane and then sizes and places the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CreateSpecialDialog
        extends ToolDialog {
    LevelEditor context;
    private JScrollPane scrollPane;

    public CreateSpecialDialog(Frame frame, int width, int height, LevelEditor context) {
        super(frame, "Create Special", false, context.getCanvas(), width, height);
        this.context = context;
        setLayout(new BorderLayout());
    }

    public void rebuild() {
        try {
            // Removing the old pane first keeps repeated rebuilds from stacking panels.
            if (scrollPane != null) {
                remove(scrollPane);
            }

            scrollPane = buildButtonPanel();
            add(scrollPane, "Center");
        } catch (Exception e) {
            Log.error("Failed to initialize create special panel", e);
        }

        // Sizing and placement run even if building failed; the size is fixed at 300x480 and
        // DialogPlacer positions it under the "special-creation-dialog" key with (100,100) as the
        // given point.
        pack();
        setSize(300, 480);
        DialogPlacer.place("special-creation-dialog", this, new Point(100, 100), getSize(), context.getPreferences());
    }

    private JScrollPane buildButtonPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

        p.add(new JButton(new LaunchAction(this, "Spawn Point", context.getCanvas())));
        p.add(new JButton(new SpawnEntityTask(this, "Powerup Spawner", context.getCanvas())));
        p.add(new JButton(new BombTutorialAction(this, "Base", context.getCanvas())));
        p.add(new JButton(new CreateItemAction(this, "Turret", context.getCanvas())));
        p.add(new JButton(new ShowMinimapAction(this, "Hoop", context.getCanvas())));

        return new JScrollPane(p);
    }
}
