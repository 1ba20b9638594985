/*
 * Holder pairing a UUID with a StorageRecord owner, both set through setters; SERIALIZER is a
 * shared ProviderSerializer instance.
 */
package unnamed;

import java.util.UUID;

public class ProviderHolder
{
	public static final ObjectCodec SERIALIZER = new ProviderSerializer();
	private UUID uuid;
	private StorageRecord owner;

	public StorageRecord getOwner()
	{
		return owner;
	}

	public void setOwner(StorageRecord owner)
	{
		this.owner = owner;
	}

	public UUID getUuid()
	{
		return uuid;
	}
	
	public void setUuid(UUID uuid)
	{
		this.uuid = uuid;
	}
}
