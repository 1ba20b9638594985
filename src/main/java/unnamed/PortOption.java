/*
 * XML serializer for the "NetworkOptions" element that reads and writes the port of the shared
 * NetworkPortConfig.
 */
package unnamed;

class PortOption implements ConfigSerializer2 {
	public String getName() {
		return "NetworkOptions";
	}

	public NetworkPortConfig read(XmlAttributeReader reader) {
		// Reading updates the shared instance in place; a missing "port" attribute keeps the
		// current port.
		NetworkPortConfig config = NetworkPortConfig.getInstance();
		config.port = reader.getInteger("port", Integer.valueOf(config.getPort()));
		return config;
	}

	public void write(NetworkPortConfig config, XmlWriter writer) {
		writer.put("port", config.port);
	}

	public void write(Object value, XmlWriter writer) {
		this.write((NetworkPortConfig) value, writer);
	}
}
