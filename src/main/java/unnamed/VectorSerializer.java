package unnamed;

class VectorSerializer implements Serializer
{

	public String getName()
	{
		return "Vector";
      
	}

	public Heading read(DataReader n)
	{
		Heading p = new Heading();
		// Both x and y are read without defaults. Only these two components are persisted.
		p.x = n.getFloat("x");
		p.y = n.getFloat("y");
		return p;
	}

	public void writeVector(Heading p, DataWriter n)
	{
		n.write("x", p.x);
		n.write("y", p.y);

	}

	public void write(Object o, DataWriter n)
	{
      writeVector((Heading)o, n);
      
	}
}
