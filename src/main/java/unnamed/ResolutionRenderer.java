/*
 * List view that shows display modes as width x height, for example 1920 x 1080; any other item
 * uses the list's default text.
 */
package unnamed;

import org.lwjgl.opengl.DisplayMode;

class ResolutionRenderer extends ListView
{
    final VideoOptions owner;
    
    ResolutionRenderer(VideoOptions options, Object[] items)
    {
        super(items);
        owner = options;
    }
    
    @Override
    public String itemText(Object item)
    {
        if (item instanceof DisplayMode)
        {
            DisplayMode d = (DisplayMode)item;
            return d.getWidth() + " x " + d.getHeight();
        }
        return super.itemText(item);
    }
}
