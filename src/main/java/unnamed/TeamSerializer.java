/*
 * Stores a Team as its id under "index" and rebuilds it with Team.fromIndex. read passes no
 * default value.
 */
package unnamed;

class TeamSerializer implements ConfigSerializer2
{

	public String getName()
	{
		return "Team";
      
	}

	public Team read(XmlAttributeReader n)
	{
		return Team.fromIndex(n.getInteger("index").intValue());
	}

	public void writeTeam(Team p, XmlWriter n)
	{
		n.put("index", p.getId());

	}

	public void write(Object o, XmlWriter n)
	{
      writeTeam((Team)o, n);
      
	}
}
