package unnamed;

/** A structure that holds the basic edit information 
 * for a polygon.
 */
public class PolygonData
{

	/**
	 * points of the polygon
	 */
	private Heading points[];
	private Heading[] tangents;
	private Heading[][] contours;
	
	/**
	 * The arrays are stored by reference, so later changes by the caller show through the getters.
	 * Contours hold one Heading array each.
	 */
	public PolygonData(Heading[] points,
	      Heading[] tangents, 
	      Heading[][] contours)
	{
		this.points = points;
		this.tangents = tangents;
		this.contours = contours;
	}
	
	/**
	 * @return the points
	 */
	public Heading[] getPoints()
	{
		return points;
	}

	/**
	 * @return the tangents
	 */
	public Heading[] getTangents()
	{
		return tangents;
	}

	/**
	 * @return the contours
	 */
	public Heading[][] getContours()
	{
		return contours;
	}


}
