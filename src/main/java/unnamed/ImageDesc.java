/*
 * Describes how an image is loaded: a path plus wrap, filter, pixel format and an extra string.
 * The defaults are CLAMP, LINEAR, RGBA8 and an empty extra. equals compares all five fields,
 * compareTo orders by path alone, and toKeyString keys on everything except the path.
 */
package unnamed;

public class ImageDesc implements Comparable
{
    String path;
    TextureWrap wrap;
    TextureFilter filter;
    PixelFormat2 format;
    String extra;

    public static final ConfigSerializer2 SERIALIZER = new ImageDescSerializer();

    public ImageDesc(String path)
    {
        this(path, TextureWrap.CLAMP, TextureFilter.LINEAR, PixelFormat2.RGBA8);
    }

    public ImageDesc(String path,
                       TextureWrap textureWrap, TextureFilter textureFilter,
                       PixelFormat2 pixelFormat)
    {
        this.path = path;
        this.wrap = textureWrap;
        this.filter = textureFilter;
        this.format = pixelFormat;
        this.extra = "";
    }

    /**
     * For extra "x" and ordinals 1, 0 and 2, the key is "x,1,0,2". The path is left out, so
     * descriptors with different paths but the same settings share a key. Reordering the enum
     * constants changes every key.
     */
    public String toKeyString()
    {
        StringBuilder keyString = new StringBuilder();
        keyString.append(extra).append(",");
        keyString.append(wrap.ordinal()).append(",");
        keyString.append(filter.ordinal()).append(",");
        keyString.append(format.ordinal());
        return keyString.toString();
    }

    @Override
    public String toString()
    {
        return "<ImDesc path="+path+">";
    }

    public String getPath()
    {
        return path;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public TextureFilter getFilter()
    {
        return filter;
    }

    public void setFilter(TextureFilter filter)
    {
        this.filter = filter;
    }

    public PixelFormat2 getFormat()
    {
        return format;
    }

    public void setFormat(PixelFormat2 format)
    {
        this.format = format;
    }

    public TextureWrap getWrap()
    {
        return wrap;
    }

    public void setWrap(TextureWrap wrapMode)
    {
        this.wrap = wrapMode;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if(this == obj)
            return true;

        if(obj == null)
            return false;

        if(getClass() != obj.getClass())
            return false;
        
        ImageDesc other = (ImageDesc)obj;
        if(filter == null)
        {
            if(other.filter != null)
            {
                return false;
            }
        }
        else if(!filter.equals(other.filter))
        {
            return false;
        }
        if(format == null)
        {
            if(other.format != null)
            {
                return false;
            }
        }
        else if(!format.equals(other.format))
        {
            return false;
        }
        if(path == null)
        {
            if(other.path != null)
            {
                return false;
            }
        }
        else if(!path.equals(other.path))
        {
            return false;
        }
        if(wrap == null)
        {
            if(other.wrap != null)
            {
                return false;
            }
        }
        else if(!wrap.equals(other.wrap))
        {
            return false;
        }
        if(extra == null)
        {
            if(other.extra != null)
            {
                return false;
            }
        }
        else if(!extra.equals(other.extra))
        {
            return false;
        }
        return true;
    }

    /**
     * Orders by path only, so two descriptors that equals tells apart can still compare as 0; a
     * null path throws.
     */
    public int comparePath(ImageDesc o)
    {
        return path.compareTo(o.path);
    }

    public int compareTo(Object obj)
    {
        return comparePath((ImageDesc)obj);
    }
}
