package unnamed;

/**
 * A canvas listener receives zoom and view change notifications.
 *
 */
public interface CanvasListener {
    //------------------------------------------------------------
    // Instance Services
    //------------------------------------------------------------

    /**
     * Notifies this listener that the zoom of the canvas has changed.
     *
     * @param   newZoom         the new zoom level.
     */
    public void onZoom(float newZoom);
    
    /**
     * Notifies this object of a change in center coordinates.
     *
     * @param   dx              the new x center.
     * @param   dy              the new y center.
     * @param   adjusting       true if the user is dragging to adjust the
     *                          view, false if it's just a program change.
     */
    public void onViewChanged(int dx, int dy, boolean adjusting);
}
