package unnamed;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Reads values back from a file written by XmlMapFile. A missing or unreadable file gives the
 * defaults.
 */
public class XmlMapReader {
	private static final Logger LOG = Logger.getLogger(XmlMapReader.class);

	private final XmlAttributeReader reader;

	public XmlMapReader(File file) {
		XmlAttributeReader r = null;
		if (file.exists()) {
			try {
				r = new XmlAttributeReader(XmlUtil.load(file).getRootElement());
			} catch (Exception e) {
				LOG.warn("cannot read " + file + ": " + e);
			}
		}
		this.reader = r;
	}

	/**
	 * The value stored under key, or defaultValue when there is none. A collection default reads
	 * a collection written with XmlWriter.put(String, Collection, ConfigSerializer2).
	 */
	public Object read(String key, ConfigSerializer2 serializer, Object defaultValue) {
		if (reader == null)
			return defaultValue;
		if (defaultValue instanceof TreeSet)
			return reader.getTreeSet(key, serializer, (TreeSet) defaultValue);
		if (defaultValue instanceof List)
			return reader.getList(key, serializer, (List) defaultValue);
		return reader.getObject(key, serializer, defaultValue);
	}
}
