package unnamed;

class TeamSerializer implements Serializer
{

	public String getName()
	{
		return "Team";
      
	}

	public Team read(DataReader n)
	{
		// The index key has no default. The value written by getId must be one that fromIndex
		// accepts.
		return Team.fromIndex(n.getInteger("index").intValue());
	}

	public void writeTeam(Team p, DataWriter n)
	{
		n.write("index", p.getId());

	}

	public void write(Object o, DataWriter n)
	{
      writeTeam((Team)o, n);
      
	}
}
