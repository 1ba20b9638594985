/*
 * Pairs a sprite with a transform state for drawing and for geometry. draw pushes the matrix,
 * applies the transform, draws the sprite and pops the matrix again. worldToLocal undoes the
 * offset, the flips and the rotation to give coordinates in units of the scaled frame size.
 * getBounds transforms the sprite's four corners and returns their min/max box.
 */
package unnamed;

public class DrawableTransform
{
	SpriteImage sprite;
	TransformState transform;

	public DrawableTransform()
	{
		// The default has no sprite, so one must be set before calling getFrame, draw,
		// worldToLocal, getBounds or getSize.
		this(null, new TransformState());
	}

	public DrawableTransform(SpriteImage sprite)
	{
		this(sprite, new TransformState());
	}

	public DrawableTransform(DrawableTransform other)
	{
		// The sprite is shared, but the transform is a new TransformState built from the other's,
		// not the same object.
		this(other.getSprite(), new TransformState(other.getTransform()));
	}

	public DrawableTransform(SpriteImage sprite, TransformState transform)
	{
		setSprite(sprite);
		setTransform(transform);
	}

	public void setSprite(SpriteImage sprite)
	{
		this.sprite = sprite;
	}

	public SpriteImage getSprite()
	{
		return sprite;
	}

	public void setTransform(TransformState transform)
	{
		this.transform = transform;
	}

	public TransformState getTransform()
	{
		return transform;
	}

	public Texture2 getFrame()
	{
		return sprite.getTextures()[0];
	}

	public Vector22 worldToLocal(float x, float y)
	{
		// Rotating by the negated angle undoes the transform's rotation.
		float cosR = MathUtil.cos(-this.transform.rotation);
		float sinR = MathUtil.sin(-this.transform.rotation);
		float originX = this.transform.offset.x;
		float originY = this.transform.offset.y;

		float dx = x - originX;
		float dy = y - originY;
		// The offset is removed and the flips are undone before rotating, in that order.
		if (this.transform.flipX)
		{
			dx = -dx;
		}
		if (this.transform.flipY)
		{
			dy = -dy;
		}
		// Example: with rotation 0, scale 2 and frame width 16, a point 32 right of the offset
		// gives localX = 32 / (2 * 16) = 1.
		float localX = (dx * cosR - dy * sinR) / (this.transform.scale * getFrame().getWidth());
		float localY = (dx * sinR + dy * cosR) / (this.transform.scale * getFrame().getHeight());

		return new Vector22(localX, localY);
	}

	public void draw()
	{
		GlRenderer.pushMatrix();
		GlRenderer.applyTransform(this.transform);

		this.sprite.drawAll();

		GlRenderer.popMatrix();
	}

	/**
	 * Same as draw (callers that draw a pose each frame call it update).
	 */
	public void update()
	{
		draw();
	}

	/**
	 * The box, in the parent's units, that the transformed sprite covers.
	 */
	public java.awt.geom.Rectangle2D getBounds()
	{
		float x0 = sprite.getOffsetX(), y0 = sprite.getOffsetY();
		float x1 = x0 + sprite.getWidth(), y1 = y0 + sprite.getHeight();
		float[][] corners = { { x0, y0 }, { x1, y0 }, { x1, y1 }, { x0, y1 } };
		// Starting at the extremes lets the first corner set all four bounds.
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < corners.length; i++)
		{
			Vector22 p = PolygonTransformer.transformVertex(new Vector22(corners[i][0], corners[i][1]), transform);
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		return new java.awt.geom.Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * The sprite's size at the transform's scale.
	 */
	public java.awt.Dimension getSize()
	{
		// Each scaled side is rounded to the nearest whole pixel; for example, width 10 at scale
		// 1.25 gives 13.
		return new java.awt.Dimension(Math.round(sprite.getWidth() * transform.scale),
				Math.round(sprite.getHeight() * transform.scale));
	}
}
