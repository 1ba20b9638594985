package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A release: its version and the resource archives it is made of. The update server serves one
 * as resource-config.xml; after an install the updater saves it as the record of what is
 * installed (in the staging dir, named by {@link UpdateInfo#getVersion()}), which gives the local
 * version and the entries that need no download.
 */
public class ResourceConfig {
	Version version;
	List entries;

	ResourceConfig() {
		version = Version.ZERO;
		entries = new ArrayList();
	}

	public Version getVersion() {
		return version;
	}

	/**
	 * The {@link ArchiveEntry} list; entries compare by path, size and crc32.
	 */
	public List getEntries() {
		return entries;
	}

	/**
	 * A missing version reads as 0.0.0 and a missing resource list as empty.
	 */
	public static final ConfigSerializer2 SERIALIZER = new ConfigSerializer2() {
		public String getName() {
			return "ResourceConfig";
		}

		public Object read(XmlAttributeReader reader) {
			ResourceConfig config = new ResourceConfig();
			config.version = (Version) reader.getObject("version", Version.SERIALIZER, Version.ZERO);
			config.entries = reader.getList("resources", ArchiveEntry.PARSER, new ArrayList());
			return config;
		}

		public void write(Object value, XmlWriter writer) {
			ResourceConfig config = (ResourceConfig) value;
			writer.put("version", config.version, Version.SERIALIZER);
			writer.put("resources", config.entries, ArchiveEntry.PARSER);
		}
	};
}
