/*
 * A 2D point that carries a Color2. The copy constructor and copy() build a new point that shares
 * the same color object, and a static serializer handles config storage.
 */
package unnamed;

public class ColoredPoint extends Vector22
{
    public static final Color2 defaultColor = Color2.WHITE;
    Color2 color;
    
    public ColoredPoint()
    {
        // The coordinates come from the superclass no-argument constructor. The color is the
        // shared WHITE constant, not a new instance.
        color = defaultColor;
    }
    
    public ColoredPoint(float x, float y, Color2 color)
    {
        super(x, y);
        this.color = color;
    }
    
    public ColoredPoint(Vector22 point, Color2 color)
    {
        super(point);
        this.color = color;
    }
    
    /**
     * Delegating to the three-argument constructor keeps the x, y and color assignment in one
     * place.
     */
    public ColoredPoint(ColoredPoint copy)
    {
        // The copy shares the same Color2 reference; it does not copy the color.
        this(copy.x, copy.y, copy.color);
    }
    
    public Color2 getColor()
    {
        return color;
    }
    
    public void setColor(Color2 color)
    {
        this.color = color;
    }
    
    @Override
    public ColoredPoint copy()
    {
        return new ColoredPoint(this);
    }
    
    public static final ConfigSerializer2 factory = new ColoredPointSerializer();
}
