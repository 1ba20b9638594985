/*
 * Converts between objects and XML files or streams, with a serializer turning each object into a
 * JDOM element and back. Loading parses with external entities and external DTD loading turned
 * off; most failures are wrapped in WrappedIOException, and copy clones an object by writing and
 * re-reading it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlUtil
{
	private static final Logger log = Logger.getLogger(XmlUtil.class);

	@SneakyThrows
	public static Document load(final File xmlFile)
	{
		// The stream is closed in finally whether parsing succeeds or throws.
		final InputStream input = new FileInputStream(xmlFile);
		try
		{
			return load(input);
		}
		finally
		{
			input.close();
		}
	}

	@SneakyThrows
	public static Document load(final InputStream input)
	{
		try
		{
			// These features keep the parser from fetching external entities or an external DTD
			// while building the document.
			final SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return builder.build(input);
		}
		catch (Exception e)
		{
			// Any parse failure, including a malformed document, comes out as a
			// WrappedIOException.
			throw new WrappedIOException(e);
		}
	}

	@SneakyThrows
	public static void save(final File xmlFile, final Object value, final ConfigSerializer2 serializer)
	{
		try
		{
			final Element e = toElement(value, serializer);
			saveDocument(xmlFile, new Document(e));
		}
		catch (Exception e)
		{
			throw new WrappedIOException("Failed to save XML file " + xmlFile.getAbsolutePath(), e);
		}
	}

	@SneakyThrows
	public static void writeDocument(final OutputStream output, final Document document,
			Format format)
	{
		// Output is always UTF-8, whatever the platform default encoding.
		final OutputStreamWriter out = new OutputStreamWriter(output, "UTF-8");
		final XMLOutputter outputter = new XMLOutputter(format);
		outputter.output(document, out);
	}

	public static void saveDocument(final File xmlFile, final Document document)
	{
		saveDocumentFormatted(xmlFile, document, Format.getPrettyFormat());
	}

	@SneakyThrows
	public static void saveDocumentFormatted(final File xmlFile, final Document document,
			final Format format)
	{
		// A bare file name has no parent, so nothing is created; otherwise missing parent
		// directories are created first.
		if (xmlFile.getParentFile() != null)
		{
			xmlFile.getParentFile().mkdirs();
		}
		// Closed in finally, so the file handle is released even when writing fails.
		final OutputStream output = new FileOutputStream(xmlFile);
		try
		{
			writeDocument(output, document, format);
		}
		finally
		{
			output.close();
		}
	}

	public static void save(final OutputStream stream, final Object value,
			final ConfigSerializer2 serializer)
	{
		save(stream, value, serializer, new XMLOutputter(Format.getPrettyFormat()));
	}

	/**
	 * Same as the pretty variant but with the compact format, without indentation.
	 */
	public static void saveCompact(final OutputStream stream, final Object value,
			final ConfigSerializer2 serializer)
	{
		save(stream, value, serializer, new XMLOutputter(Format.getCompactFormat()));
	}

	@SneakyThrows
	public static void save(final OutputStream stream, final Object value,
			final ConfigSerializer2 serializer, XMLOutputter xmlOut)
	{
		try
		{
			final Element e = toElement(value, serializer);
			xmlOut.output(new Document(e), stream);
		}
		catch (Exception e)
		{
			throw new WrappedIOException("Failed to save XML", e);
		}
	}

	@SneakyThrows
	public static Object load(final File xmlFile, final ConfigSerializer2 serializer)
	{
		try
		{
			final Document xmlDoc = load(xmlFile);
			return fromElement(xmlDoc.getRootElement(), serializer);
		}
		catch (Exception e)
		{
			throw new WrappedIOException("Failed to load XML file " + xmlFile.getAbsolutePath(), e);
		}
	}

	@SneakyThrows
	public static Object load(final InputStream input, final ConfigSerializer2 serializer)
	{
		try
		{
			final Document xmlDoc = load(input);
			return fromElement(xmlDoc.getRootElement(), serializer);
		}
		catch (Exception e)
		{
			throw new WrappedIOException("Failed to load XML", e);
		}
	}

	/**
	 * The root element takes the serializer's name, and the serializer fills in its children.
	 */
	public static Element toElement(final Object value, final ConfigSerializer2 serializer)
	{
		final XmlWriter writer = new XmlWriter(serializer.getName());
		serializer.write(value, writer);
		return writer.getElement();
	}

	/**
	 * Reads from the given element, normally a document root as in the load methods.
	 */
	public static Object fromElement(final Element e, final ConfigSerializer2 serializer)
	{
		return serializer.read(new XmlAttributeReader(e));
	}

	/**
	 * Clones value by writing it as compact XML into a buffer and reading that back with the same
	 * serializer, so the result is built only from the serialised form.
	 */
	public static Object copy(Object value, final ConfigSerializer2 serializer)
	{
		try
		{
			PacketWriter output = new PacketWriter();
			save(output, value, serializer, new XMLOutputter(Format.getCompactFormat()));
			return load(new Blob(output.toByteArray()), serializer);
		}
		catch (Exception e)
		{
			// Failures are logged and give null instead of throwing, so callers must check the
			// result.
			log.error(e, e);
			return null;
		}
	}

	/*
	 * Lowercases the name and replaces each space with a hyphen.
	 */
	public static String toSlug(final String name)
	{
		// Uses the default locale for lowercasing; for example "Big Map" becomes "big-map".
		return name.toLowerCase().replaceAll(" ", "-");
	}
}
