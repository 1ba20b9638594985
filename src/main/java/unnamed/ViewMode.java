package unnamed;

/**
 * What a mouse drag moves in the poly editor: nothing, the view, or the selected points.
 */
public enum ViewMode
{
    NONE,
    VIEW,
    POINTS
}
