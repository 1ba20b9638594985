/*
 * Reads and writes a Version as three integer XML attributes: major, minor and micro. On write,
 * micro takes the Version's build field, and the Object overload casts to Version and delegates.
 */
package unnamed;

class TripleVersionSerializer implements ConfigSerializer2 {

	public String getName() {
		return "TripleVersion";
	}

	public Version read(XmlAttributeReader reader) {
		int major = reader.getInteger("major");
		int minor = reader.getInteger("minor");
		int micro = reader.getInteger("micro");
		Version version = new Version(major, minor, micro);
		return version;
	}

	public void write(Version version, XmlWriter writer) {
		writer.put("major", version.major);
		writer.put("minor", version.minor);
		writer.put("micro", version.build);
	}

	public void write(Object value, XmlWriter writer) {
		write((Version) value, writer);
	}

}
