/*
 * Renders map list entries. For GameWorld values the label text shows the name, pixel size, bounds
 * and a horizontal and vertical scroll scale. The scales are computed against 1024x768 and the
 * current screen size. The entry that is the owner's selected world is highlighted. Other values
 * keep the default rendering.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class MapCellRenderer extends DefaultListCellRenderer
{
    final SelectionList owner;

    MapCellRenderer( SelectionList owner )
    {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The base class applies the standard selection colours and returns itself, which is a
        // JLabel, so the cast holds.
        JLabel item = (JLabel)super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
        if (value instanceof GameWorld)
        {
            GameWorld world = (GameWorld)value;
            Rect b = world.getBounds();
            Dimension p = world.getSize();
            Dimension screenSize = DisplayConfig.screenSize;
            String name = world.getName();
            String mapSize = (new StringBuilder()).append(p.width).append("x").append(p.height).toString();
            String boundsSize = b.toString();
            // A NaN scale is shown as "1.0"; any other value is formatted with 2 decimals.
            float scaleX = ScrollScale.compute(b.left, b.right, p.width, 1024.0f, screenSize.width);
            float scaleY = ScrollScale.compute(b.top, b.bottom, p.height, 768.0f, screenSize.height);
            String strScaleX = Float.isNaN(scaleX) ? "1.0" : NumberFormats.formatDecimal(scaleX, 2);
            String strScaleY = Float.isNaN(scaleY) ? "1.0" : NumberFormats.formatDecimal(scaleY, 2);
            String scale = (new StringBuilder()).append("scroll=(").append(strScaleX).append(", ").append(strScaleY).append(")").toString();
            // The text takes the form "name: 2048x1536 -> " followed by the bounds text and ",
            // scroll=(1.0, 1.0)".
            item.setText((new StringBuilder()).append(name).append(": ").append(mapSize).append(" -> ").append(boundsSize).append(", ").append(scale).toString());

            // This is a reference comparison, separate from the list's own selection; these
            // colours override the ones set by the base call.
            if (owner.selected == world)
            {
                item.setBackground(Color.DARK_GRAY);
                item.setForeground(Color.WHITE);
            }
        }

        return item;
    }
}
