package unnamed;

/**
 * Where a character's glyph lies in a font texture and how it sits on the line: the glyph's
 * rectangle in the texture (x, y from the lower left), its offset from the pen position (y from
 * the baseline up) and how far the pen moves on.
 */
public class GlyphMetrics
{
    /** Binary codec of metrics, seven ints in field order. */
    public static final ObjectCodec DEFAULT = new PlayerStatsSerializer();

    final int x;
    final int y;
    final int width;
    final int height;
    final int offsetX;
    final int offsetY;
    final int advance;

    public GlyphMetrics(int x, int y, int width, int height, int offsetX, int offsetY, int advance)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.advance = advance;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    public int getAdvance()
    {
        return advance;
    }
}
