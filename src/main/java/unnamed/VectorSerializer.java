/*
 * Stores a Vector22 as "x" and "y" float attributes under the name "Vector". read fills a new
 * vector, and write casts its argument.
 */
package unnamed;

class VectorSerializer implements ConfigSerializer2
{

	public String getName()
	{
		return "Vector";
      
	}

	public Vector22 read(XmlAttributeReader n)
	{
		Vector22 p = new Vector22();
		p.x = n.getFloat("x");
		p.y = n.getFloat("y");
		return p;
	}

	public void writeVector(Vector22 p, XmlWriter n)
	{
		n.put("x", p.x);
		n.put("y", p.y);

	}

	public void write(Object o, XmlWriter n)
	{
      writeVector((Vector22)o, n);
      
	}
}
