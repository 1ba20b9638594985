package unnamed;

/**
 * Result of a separating axis test or a ray cast: the contact normal and either the penetration
 * (zero or negative), the time of contact within the step, or for rays the fraction along the
 * segment. The bodies are recorded by the narrow phase, in the order it tested them.
 */
public class Contact
{
	public final Vector22 normal;

	public final float separation;

	private PhysicsBody2 firstBody;

	private PhysicsBody2 secondBody;

	public Contact(Vector22 normal, float separation)
	{
		this.normal = normal;
		this.separation = separation;
	}

	public void setBodies(PhysicsBody2 first, PhysicsBody2 second)
	{
		this.firstBody = first;
		this.secondBody = second;
	}

	public PhysicsBody2 getFirstBody()
	{
		return firstBody;
	}

	public PhysicsBody2 getSecondBody()
	{
		return secondBody;
	}
}
