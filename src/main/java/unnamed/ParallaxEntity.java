package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Another view of the map, shown in the view being edited as the game shows it: scaled from the
 * view's size onto the part of the primary view its bounds cover, on the back (0) or front (10)
 * parallax layer. Choosing it to edit switches the editor to that view; moving it moves the
 * view's bounds.
 */
public class ParallaxEntity extends Descriptor implements TimeListener
{
    private final GameWorld view;
    /** Place in the drawing order, after the layers' own entities. */
    private final int drawLayer;

    public ParallaxEntity(LevelEditor editor, GameWorld view, int layer, int drawLayer)
    {
        super(editor, view);
        this.view = view;
        this.drawLayer = drawLayer;
        super.setLayer(layer);
        Rect bounds = view.getBounds();
        super.setPosition(new Vector22((bounds.left + bounds.right) / 2.0f, (bounds.top + bounds.bottom) / 2.0f));
    }

    public String getName()
    {
        return "View " + view.getName();
    }

    public Descriptor copy()
    {
        return new ParallaxEntity(editor, view, getLayer(), drawLayer);
    }

    public boolean isDuplicable()
    {
        return false;
    }

    public boolean isReplaceable()
    {
        return false;
    }

    public Map getEditableValues()
    {
        Map values = new LinkedHashMap();
        values.put("view", view);
        return values;
    }

    public Rect getBounds()
    {
        return new Rect(view.getBounds());
    }

    /** Moves the view's bounds so their centre is at v. */
    public void setPosition(Vector22 v)
    {
        Vector22 old = getPosition();
        Rect bounds = new Rect(view.getBounds());
        int dx = Math.round(v.x - (bounds.left + bounds.right) / 2.0f), dy = Math.round(v.y - (bounds.top + bounds.bottom) / 2.0f);
        super.setPosition(v);
        bounds.translate(dx, dy);
        view.setBounds(bounds);
    }

    public void collectHits(Rect area, IndexedCallback callback)
    {
        if (getBounds().intersects(area))
            callback.invoke(this, drawLayer);
    }

    public void onTime(float seconds)
    {
        Rect bounds = view.getBounds();
        float sx = bounds.getWidth() / (float) Math.max(1, view.getSize().width);
        float sy = bounds.getHeight() / (float) Math.max(1, view.getSize().height);
        GlRenderer.pushMatrix();
        GlRenderer.translate(bounds.left, bounds.top);
        GlRenderer.scale(sx, sy);
        for (Iterator it = view.getFirstTypeList().iterator(); it.hasNext(); )
            ((TileMapRenderer) it.next()).render(seconds);
        GlRenderer.popMatrix();
        GlRenderer.setColor(new Color2(1f, 1f, 1f, 0.25f));
        GlRenderer.drawRectOutlineOf(bounds);
    }
}
