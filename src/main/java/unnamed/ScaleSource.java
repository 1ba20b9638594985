package unnamed;

/**
 * Something drawn on a layer at a scale that may change from frame to frame.
 */
abstract class ScaleSource
{
    public abstract int getLayer();

    public abstract float getScale();
}
