package unnamed;

import java.util.List;

/**
 * One line of marked-up text that scrolls by the list's offset each tick and fades in and out.
 */
class FloatingText
{
	int lifetime;
	SlowMotionGroup layout;
	List segments;
	int width;
	float y;
	boolean outlined;
	final ScrollingMessageList owner;

	public FloatingText(ScrollingMessageList list, int lifetime, String text, float y, boolean outlined)
	{
		super();
		owner = list;
		this.lifetime = lifetime;
		segments = new MarkupParser().parse(text, list.renderer, null);
		layout = new SlowMotionGroup(segments);
		layout.update();

		width = 0;
		for(int i = 0; i < segments.size(); i++)
			width += ((ObjectGroup) segments.get(i)).getWidth();
		this.y = y;
		this.outlined = outlined;
	}

	public void advance()
	{
		// Moves one tick's worth. render adds the fraction of the next tick for smooth motion.
		y += owner.scrollOffset;
		lifetime--;
	}

	public void render(Font2 font, float partialTick)
	{
		// Both values are measured in ticks, taking the partial tick into account. elapsed counts
		// from owner.originX.
		float remaining = lifetime - partialTick;
		float elapsed = owner.originX - remaining;
		float alpha = 1f;

		if(elapsed < owner.displayTicks)
		{
			// If it's near the beginning, its
			// opacity is based on how near the
			// beginning it is
			float fraction = elapsed / owner.displayTicks;
			// Fades in quadratically. For example, halfway through displayTicks gives alpha 0.25.
			alpha = fraction * fraction;
		}
		else if(remaining < owner.maxOffset)
		{
			// If it's near the end, its opacity
			// is based on how near the end it is
			float fraction = remaining / owner.maxOffset;
			alpha = fraction * fraction;
		}

		// Opacity is handed to the segments through the time scale.
		layout.setTimeScale(alpha);

		int x = 0;
		int top = Math.round(y + owner.scrollOffset * partialTick);

		// alignment flags: 1 and 8 shift left by half or all of the width, 2 and 0x10 shift up by half or all of the line height
		if((owner.lineGap & 1) != 0) x -= (width >> 1);
		else if((owner.lineGap & 8) != 0) x -= width;
		if((owner.lineGap & 2) != 0) top -= (font.getLineHeight() >> 1);
		else if((owner.lineGap & 0x10) != 0) top -= font.getLineHeight();

		// Color changes stay within this push and pop.
		GlRenderer.pushState();

		if(outlined)
		{
			// box one pixel larger than the text on each side
			GlRenderer.setColorRgba(0.8f, 0.8f, 0.8f, alpha * 0.9f);
			GlRenderer.fillRectExact(x - 1, top - 1, width + 2, font.getLineHeight() + 2);
		}

		for(int i = 0; i < segments.size(); i++)
		{
			ObjectGroup segment = (ObjectGroup) segments.get(i);
			segment.render(partialTick, x, top, 0, 0);
			// Segments are drawn left to right, each starting where the previous one ended.
			x += segment.getWidth();
		}

		GlRenderer.popState();
	}
}
