package unnamed;

/**
 * A horizontal bar showing a share (a base's health, say): the filled part from the left edge in
 * the colour draw gets, the rest in the bar's own colour, then the border from the border
 * images (left cap, middle, right cap) or, when outlined, a plain frame. The bar starts at the
 * current origin and grows along +x.
 */
public class HealthBar
{
	private final SpriteImage borderLeft;
	private final SpriteImage borderMiddle;
	private final SpriteImage borderRight;

	private float fraction;

	private boolean outlined;

	private int width = 100;

	private int height = 12;

	private Color2 color = Color2.DARK_GRAY;

	public HealthBar(ResourceManager resources, float fraction, String borderDir, boolean outlined)
	{
		this.fraction = fraction;
		this.outlined = outlined;
		this.borderLeft = resources.getDescriptor(borderDir + "left.png");
		this.borderMiddle = resources.getDescriptor(borderDir + "middle.png");
		this.borderRight = resources.getDescriptor(borderDir + "right.png");
	}

	public void setOutlined(boolean outlined)
	{
		this.outlined = outlined;
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	/**
	 * Colour of the empty part.
	 */
	public void setColor(Color2 color)
	{
		this.color = color;
	}

	public void setFraction(float fraction)
	{
		this.fraction = MathUtil.clamp(fraction, 0, 1);
	}

	/**
	 * The bar itself: the filled share in fill, the rest in the bar's colour.
	 */
	public void draw(Color2 fill)
	{
		int filled = Math.round(width * fraction);
		GlRenderer.setColor(fill);
		GlRenderer.fillRectExact(0, -height / 2, filled, height);
		GlRenderer.setColor(color);
		if (width > filled)
			GlRenderer.fillRectExact(filled, -height / 2, width - filled, height);
	}

	/**
	 * The border over the bar.
	 */
	public void render(float alpha)
	{
		if (outlined || borderLeft == null || borderMiddle == null || borderRight == null)
		{
			GlRenderer.setColor(Color2.BLACK);
			GlRenderer.drawRectOutlineExact(-1, -height / 2 - 1, width + 2, height + 2);
			return;
		}
		GlRenderer.setColor(Color2.WHITE);
		int top = -borderMiddle.getHeight() / 2;
		GlRenderer.pushMatrix();
		GlRenderer.translate(-borderLeft.getWidth(), top);
		borderLeft.drawAll();
		GlRenderer.popMatrix();
		GlRenderer.pushMatrix();
		GlRenderer.translate(0, top);
		GlRenderer.scale((float) width / Math.max(1, borderMiddle.getWidth()), 1);
		borderMiddle.drawAll();
		GlRenderer.popMatrix();
		GlRenderer.pushMatrix();
		GlRenderer.translate(width, top);
		borderRight.drawAll();
		GlRenderer.popMatrix();
	}
}
