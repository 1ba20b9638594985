package unnamed;

/**
 * Texture storage formats. The order is part of the texture page file layout (stored as
 * ordinals); add new formats at the end.
 */
public enum PixelFormat2
{
    RGBA8(0x8058, false, true),
    RGBA4(0x8056, false, true),
    RGB5(0x8050, false, false),
    ALPHA8(0x803C, false, true),
    /** S3TC DXT1 with one-bit alpha. */
    DXT1A(0x83F1, true, true),
    DXT3(0x83F2, true, true),
    DXT5(0x83F3, true, true);

    /** The OpenGL internal format. */
    public final int internalFormat;
    public final boolean compressed;
    public final boolean supportsAlpha;

    private PixelFormat2(int internalFormat, boolean compressed, boolean supportsAlpha)
    {
        this.internalFormat = internalFormat;
        this.compressed = compressed;
        this.supportsAlpha = supportsAlpha;
    }
}
