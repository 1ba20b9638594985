package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A node of the packing tree over one texture page. A free leaf that fits an item takes it in its
 * corner and splits the rest of its area into two children; items are tried in the children
 * first. Each item takes its preferred size plus the packer's spacing.
 */
class Placer
{
    final TexturePacker packer;
    /** The area of this node; for a node holding an item, the item's place. */
    final Rectangle rect;
    private Placer first, second;
    private boolean occupied;

    Placer(TexturePacker packer, Rectangle rect)
    {
        this.packer = packer;
        this.rect = rect;
    }

    /** The node the item was put in, or null when it does not fit anywhere. */
    Placer place(Sized item)
    {
        if (first != null)
        {
            Placer placed = first.place(item);
            return placed != null ? placed : second.place(item);
        }
        if (occupied)
            return null;
        Dimension size = item.getPreferredSize();
        int width = size.width + packer.minSize.width;
        int height = size.height + packer.minSize.height;
        if (width > rect.width || height > rect.height)
            return null;
        if (width == rect.width && height == rect.height)
        {
            occupied = true;
            return this;
        }
        // Split along the longer leftover, so the remaining pieces stay as square as possible.
        int dw = rect.width - width, dh = rect.height - height;
        if (dw > dh)
        {
            first = new Placer(packer, new Rectangle(rect.x, rect.y, width, rect.height));
            second = new Placer(packer, new Rectangle(rect.x + width, rect.y, dw, rect.height));
        }
        else
        {
            first = new Placer(packer, new Rectangle(rect.x, rect.y, rect.width, height));
            second = new Placer(packer, new Rectangle(rect.x, rect.y + height, rect.width, dh));
        }
        return first.place(item);
    }
}
