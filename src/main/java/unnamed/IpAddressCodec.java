/*
 * Config serializer named "IP" that stores a host address as hostName and port attributes.
 */
package unnamed;

class IpAddressCodec implements ConfigSerializer2
{
	public String getName()
	{
		return "IP";
	}

	public HostAddress read(XmlAttributeReader reader)
	{
		String hostName = reader.getString("hostName");
		// A missing port attribute reads as 0.
		int port = reader.getInteger("port", Integer.valueOf(0));

		return new HostAddress(hostName, port);
	}

	public void write(HostAddress address, XmlWriter writer)
	{
		// Uses InetAddress.getHostName, which may do a reverse lookup rather than write the
		// numeric address.
		writer.put("hostName", address.getInetAddress().getHostName());
		writer.put("port", address.getPort());
	}

	public void write(Object address, XmlWriter writer)
	{
		write((HostAddress) address, writer);
	}
}
