package unnamed;

/**
 * Compact bit forms of world values shared by the network messages: points clamped to the map
 * (plus a margin), bounded vectors, rotations, small counts and player ids. Each read must mirror
 * its write.
 */
public final class PositionCodec
{
	/**
	 * Positions go over the wire in steps of a tenth of a unit.
	 */
	private static final float POSITION_STEPS = 10.0F;

	/**
	 * Rotations go over the wire in steps of a tenth of a degree.
	 */
	private static final float ROTATION_STEPS = 10.0F;

	private PositionCodec()
	{
	}

	/**
	 * Writes p clamped to the map bounds grown by margin on every side.
	 */
	public static void writeClampedPoint(BitOutputStream out, Vector22 p, WorldEntityLoader world, int margin)
	{
		Rect b = world.getWorldData().getBounds();
		out.writeBoundedFloat(b.left - margin, b.right + margin, POSITION_STEPS, MathUtil.clamp(p.x, b.left - margin, b.right + margin));
		out.writeBoundedFloat(b.top - margin, b.bottom + margin, POSITION_STEPS, MathUtil.clamp(p.y, b.top - margin, b.bottom + margin));
	}

	/**
	 * Reads what writeClampedPoint wrote into p.
	 */
	public static void readClampedPoint(BitInputStream in, Vector22 p, WorldEntityLoader world, int margin)
	{
		Rect b = world.getWorldData().getBounds();
		p.x = in.readFloat(b.left - margin, b.right + margin, POSITION_STEPS);
		p.y = in.readFloat(b.top - margin, b.bottom + margin, POSITION_STEPS);
	}

	/**
	 * Writes both components of v within [min, max] in steps of 1/deltadiv.
	 */
	public static void writeVector(BitOutputStream out, float min, float max, float deltadiv, Vector22 v)
	{
		out.writeBoundedFloat(min, max, deltadiv, MathUtil.clamp(v.x, min, max));
		out.writeBoundedFloat(min, max, deltadiv, MathUtil.clamp(v.y, min, max));
	}

	public static void readVector(BitInputStream in, float min, float max, float deltadiv, Vector22 v)
	{
		v.x = in.readFloat(min, max, deltadiv);
		v.y = in.readFloat(min, max, deltadiv);
	}

	/**
	 * Writes an angle in degrees, wrapped into [-180, 180).
	 */
	public static void writeRotation(BitOutputStream out, float degrees)
	{
		out.writeBoundedFloat(-180.0F, 180.0F, ROTATION_STEPS, MathUtil.wrap(degrees, -180.0F, 180.0F));
	}

	public static float readRotation(BitInputStream in)
	{
		return in.readFloat(-180.0F, 180.0F, ROTATION_STEPS);
	}

	/**
	 * Writes a count in groups of 7 bits, lowest first, each followed by a flag telling whether
	 * more follow: values under 128 take 8 bits. Negative values are written as their unsigned bits
	 * (5 groups).
	 */
	public static void writeCount(BitOutputStream out, int value)
	{
		do
		{
			out.writeUnsignedBits(7, value & 0x7F);
			value >>>= 7;
			out.writeBoolean(value != 0);
		}
		while (value != 0);
	}

	public static void writeCount(BitOutputStream out, Integer value)
	{
		writeCount(out, value.intValue());
	}

	public static int readCount(BitInputStream in)
	{
		int value = 0;
		int shift = 0;
		boolean more;
		do
		{
			value |= in.readBits(7) << shift;
			shift += 7;
			more = in.readBoolean();
		}
		while (more && shift < 35);
		return value;
	}

	/**
	 * Writes a player id, where -1 means none.
	 */
	public static void writePlayerId(BitOutputStream out, int playerId)
	{
		writeCount(out, playerId + 1);
	}

	public static int readPlayerId(BitInputStream in)
	{
		return readCount(in) - 1;
	}
}
