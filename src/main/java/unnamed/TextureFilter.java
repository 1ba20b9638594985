package unnamed;

/**
 * Texture sampling. Each value is the OpenGL constant for its filter. The order is part of the
 * texture page file layout (stored as ordinals).
 */
public enum TextureFilter
{
    LINEAR(9729), NEAREST(9728);

    public final int glValue;

    private TextureFilter(int glValue)
    {
        this.glValue = glValue;
    }
}
