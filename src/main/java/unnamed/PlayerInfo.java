/*
 * Mutable record of a player's name, UUID and active and ready flags, with one shared codec for
 * the type.
 */
package unnamed;

import java.util.UUID;

public class PlayerInfo
{
	public static final ObjectCodec TYPE_SERIALIZER = new RecordSerializer3();
	
	private boolean active;
	private boolean ready;
	private String name;
	/**
	 * Stays null until setId is called.
	 */
	private UUID id;

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isReady()
	{
		return ready;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public UUID getId(){return id;}
	
	public void setId(UUID number)
	{
		this.id = number;
	}

}
