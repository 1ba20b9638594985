package unnamed;

/**
 * Objects which expose the {@link #getPoints()} property implement this
 * interface so that generic polygon editing routines can operate on them.
 *
 */
public interface PolygonHolder {
    //------------------------------------------------------------
    // Interface Methods
    //------------------------------------------------------------

    /**
     * Returns the point at the specified index in {@link #getPoints()}.
     *
     * @param i         the index in the points list for the point to get.
     *
     * @return          the point at index i.
     */
    public Vector22 pointAt(int i);
    
    /**
     * Returns the array of points which defines the polygon
     * shape of this object.
     *
     * @return          the list of points.
     */
    public Vector22[] getPoints();
    
    /**
     * Returns the number of points in this polygon; the number of
     * points that will be returned by {@link #getPoints()}.
     *
     * @return          the number of points in the polygon.
     */
    public int getPointCount();
    
    /**
     * Sets the points of this polygon.
     *
     * @param   points  the points of the polygon.
     */
    public void setPoints(Vector22[] points);
}
