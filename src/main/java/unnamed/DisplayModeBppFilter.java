/*
 * Keeps only LWJGL display modes whose bits per pixel equal the constructor's value; accept casts
 * each item to DisplayMode and delegates to matches.
 */
package unnamed;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeBppFilter implements ItemFilter
{
	private final int bitsPerPixel;

	DisplayModeBppFilter(int bitsPerPixel)
	{
		this.bitsPerPixel = bitsPerPixel;
	}

	public boolean matches(DisplayMode displayMode)
	{
		if(displayMode.getBitsPerPixel() == bitsPerPixel)
			return true;
		return false;
	}

	public boolean accept(Object displayMode)
	{
		return matches((DisplayMode) displayMode);
	}
}
