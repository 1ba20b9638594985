package unnamed;

/** A structure that holds the basic edit information 
 * for a polygon.
 */
public class PolygonData
{

	/**
	 * points of the polygon
	 */
	private Vector22 points[];
	private Vector22[] tangents;
	private Vector22[][] contours;
	
	/**
	 * The arrays are stored by reference, so later changes by the caller show through the getters.
	 * Contours hold one Heading array each.
	 */
	public PolygonData(Vector22[] points,
	      Vector22[] tangents, 
	      Vector22[][] contours)
	{
		this.points = points;
		this.tangents = tangents;
		this.contours = contours;
	}
	
	/**
	 * @return the points
	 */
	public Vector22[] getPoints()
	{
		return points;
	}

	/**
	 * @return the tangents
	 */
	public Vector22[] getTangents()
	{
		return tangents;
	}

	/**
	 * @return the contours
	 */
	public Vector22[][] getContours()
	{
		return contours;
	}


}
