package unnamed;

import java.awt.Point;

/**
 * The selection marquee: started at one point and dragged to another. It has no origin when no
 * marquee is under way.
 */
public class SelectionTool
{
    private Point origin;
    private Point corner;

    public void start(Point point)
    {
        origin = new Point(point);
        corner = new Point(point);
    }

    public void drag(Point point)
    {
        corner = new Point(point);
    }

    public void clear()
    {
        origin = null;
        corner = null;
    }

    public Point getOrigin()
    {
        return origin;
    }

    /** The rectangle between the origin and the last drag point, whichever way it was dragged. */
    public Rect getRectangle()
    {
        return new Rect(Math.min(origin.x, corner.x), Math.min(origin.y, corner.y),
                Math.max(origin.x, corner.x), Math.max(origin.y, corner.y));
    }
}
