package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Editor handle of a piece of map geometry (TileMapRenderer): its textured poly at its origin.
 * The poly itself ("sprites") is edited in the poly editor, opened as a delegate.
 */
public class StaticGeometry extends Descriptor implements TimeListener
{
    public StaticGeometry(LevelEditor editor, TileMapRenderer geometry)
    {
        super(editor, geometry);
        super.setPosition(geometry.getLocation());
        super.setLayer(geometry.getIndex());
        addChild(new SettingField(this, new BooleanOptionModel(this, "Clickable", geometry)));
        addChild(new SettingField(this, new BooleanOptionItem(this, "Draggable", geometry)));
        addChild(new SettingField(this, new FloatSliderItem(this, "Threshold", geometry)));
    }

    private TileMapRenderer getGeometry()
    {
        return (TileMapRenderer) target;
    }

    public String getName()
    {
        return "Geometry";
    }

    /** A copy of the geometry, made through its serializer so nothing is shared. */
    public Descriptor copy()
    {
        TileMapRenderer copy = (TileMapRenderer) XmlUtil.copy(getGeometry(),
                new TileMapCodec(editor.getSettings()));
        return new StaticGeometry(editor, copy);
    }

    public Map getEditableValues()
    {
        Map values = new LinkedHashMap();
        values.put("sprites", getGeometry().getModel());
        return values;
    }

    public void setPosition(Vector22 v)
    {
        super.setPosition(v);
        getGeometry().setLocation(Math.round(v.x), Math.round(v.y));
    }

    /** Turns, flips and scales the poly and its texture about the origin, which moves to the offset. */
    public void handleOrder(TransformState order)
    {
        getGeometry().loadModel(PolygonTransformer.transformShape(getGeometry().getModel(),
                new TransformState(new Vector22(), order.scale, order.rotation, order.flipX, order.flipY)));
        setPosition(order.offset);
    }

    public void setLayer(int layer)
    {
        super.setLayer(layer);
        getGeometry().setIndex(layer);
    }

    /** The poly's bounds at the geometry's origin. */
    public Rect getBounds()
    {
        Rect bounds = new Rect(getGeometry().getModel().getBounds());
        Vector22 origin = getGeometry().getLocation();
        bounds.translate(Math.round(origin.x), Math.round(origin.y));
        return bounds;
    }

    public void onTime(float seconds)
    {
        getGeometry().render(seconds);
    }
}
