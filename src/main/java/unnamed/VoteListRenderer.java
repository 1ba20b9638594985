/*
 * Renders a FrameList's SpawnInfo entries with a thumbnail and the frame's description plus its
 * delay value, shading the owner's selected frame light gray. Other values keep the default
 * rendering.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

class VoteListRenderer extends DefaultListCellRenderer {
    VoteListRenderer(FrameList frameList) {
        owner = frameList;
        icon = new ImageIcon();
        defaultImage = ImageUtils.createImage(64, 64, true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object obj, int i, boolean flag, boolean flag1) {
        JLabel jlabel = (JLabel) super.getListCellRendererComponent(list, obj, i, flag, flag1);
        if (obj instanceof SpawnInfo) {
            SpawnInfo frame = (SpawnInfo) obj;

            if (owner.selectedFrame == frame) {
                jlabel.setBackground(Color.LIGHT_GRAY);
            }

            // The description comes from the frame's position in the owner's model list, giving
            // text such as "<description>, delay=3".
            String s = owner.describeFrame(owner.model.items.indexOf(frame));
            jlabel.setText(new StringBuilder(String.valueOf(s)).append(", delay=").append(frame.getLevel()).toString());
            jlabel.setIcon(getItemIcon(frame));
        }
        return jlabel;
    }

    /**
     * Items without a sprite show the 64x64 image made in the constructor; others get a new icon
     * from a thumbnail loaded by sprite name, which also replaces the icon field.
     */
    private ImageIcon getItemIcon(SpawnInfo frame) {
        SpriteImage sprite = frame.getState().getSettings().getSprite();
        if (sprite == null) {
            icon.setImage(defaultImage);
        } else {
            String s = sprite.getName();
            BufferedImage image = owner.frameSource.getSettings().getMetaStage().loadThumbnail(s);
            icon = new ImageIcon(image);
        }
        return icon;
    }

    private ImageIcon icon;
    private BufferedImage defaultImage;
    final FrameList owner;

}
