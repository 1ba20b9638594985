package unnamed;

/**
 * A placement: points are rotated (degrees), flipped, scaled, then moved by offset. This is the
 * order PolygonTransformer and GlRenderer.applyTransform use.
 */
public class TransformState
{
	public static final ConfigSerializer2 CODEC = new TransformSerializer();

	public Vector22 offset;
	public float scale;
	public float rotation;
	public boolean flipX;
	public boolean flipY;

	/**
	 * The identity: no offset, scale 1, no rotation, no flips.
	 */
	public TransformState()
	{
		this(new Vector22(), 1.0F, 0.0F, false, false);
	}

	public TransformState(Vector22 offset, float scale, float rotation, boolean flipX, boolean flipY)
	{
		this.offset = offset;
		this.scale = scale;
		this.rotation = rotation;
		this.flipX = flipX;
		this.flipY = flipY;
	}

	/**
	 * A copy with its own offset vector.
	 */
	public TransformState(TransformState other)
	{
		this(other.offset.copy(), other.scale, other.rotation, other.flipX, other.flipY);
	}

	/**
	 * The transform that applies this one first and then next. A flip taken before a rotation
	 * turns the rotation's direction around, so the combined rotation is this rotation plus next's
	 * rotation, negated when this has exactly one flip.
	 */
	public TransformState combine(TransformState next)
	{
		Vector22 moved = offset.copy().rotate(next.rotation);
		if (next.flipX)
			moved.x = -moved.x;
		if (next.flipY)
			moved.y = -moved.y;
		moved.scale(next.scale).add(next.offset);
		float turn = (flipX != flipY) ? -next.rotation : next.rotation;
		return new TransformState(moved, scale * next.scale, rotation + turn, flipX != next.flipX,
		        flipY != next.flipY);
	}

	public TransformState compose(TransformState next)
	{
		return combine(next);
	}

	public String toString()
	{
		return "Transform[offset=" + offset + ", scale=" + scale + ", rotation=" + rotation + ", flipX="
		        + flipX + ", flipY=" + flipY + "]";
	}
}
