/*
 * Handles packets of the given type: it stamps the sender's address on the carried load request
 * and submits the request to the client's server list.
 */
package unnamed;

class EntityMessageHandler extends MessageHandler2
{
	final PacketSender owner;
	private final VaporClient client;

	EntityMessageHandler(PacketSender owner1, Class type, VaporClient client)
	{
		super(type);

		owner = owner1;
		this.client = client;
	}

	public void handle(HostAddress addr, DataPacket packet)
	{
		LoadRequest req = packet.getValue();

		req.setAddress(addr);

		client.getServerList().submit(req);
	}

	/**
	 * Generic entry point; the packet must be a DataPacket.
	 */
	public void handle(HostAddress addr, AbstractHandler packet)
	{
		handle(addr, (DataPacket) packet);
	}
}
