package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

/**
 * Groups display modes by their size in pixels.
 */
class DisplayModeSizer implements NameFunction
{
	public Object apply(Object value)
	{
		DisplayMode mode = (DisplayMode) value;
		return new Dimension(mode.getWidth(), mode.getHeight());
	}
}
