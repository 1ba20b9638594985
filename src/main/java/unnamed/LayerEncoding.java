package unnamed;

/**
 * Packs a draw layer into one int that sorts in drawing order: the major layer first, then the
 * minor layer, then the texture id, so that things sharing a texture are drawn one after another.
 * Majors go up to 15 and minors up to 15; the top bit stays clear so the order is the int order.
 */
final class LayerEncoding
{
	private static final int MAJOR_SHIFT = 27;
	private static final int MINOR_SHIFT = 23;
	private static final int TEXTURE_MASK = (1 << MINOR_SHIFT) - 1;

	/**
	 * Map layers sit under a major layer with their own index in the place of minor and texture.
	 */
	private static final int INDEX_SHIFT = 15;

	private LayerEncoding()
	{
	}

	public static int encode(int major, int minor, Texture2 texture)
	{
		return encodeDefault(major, minor) | (texture.getId() & TEXTURE_MASK);
	}

	public static int encodeDefault(int major, int minor)
	{
		return (major << MAJOR_SHIFT) | (minor << MINOR_SHIFT);
	}

	public static int encodeBase(int major, int index)
	{
		return (major << MAJOR_SHIFT) | ((index & 0xFFF) << INDEX_SHIFT);
	}
}
