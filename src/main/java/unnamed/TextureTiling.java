package unnamed;

/**
 * How a textured poly uses its image: none, a tiled texture, or a single sprite.
 */
public enum TextureTiling
{
    NONE,
    TILEABLE,
    IMAGE
}
