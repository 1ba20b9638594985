package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Carries a configuration object in a bit stream as the XML its OptionsNode writes.
 */
public class SerializingCodec implements ObjectCodec
{
	private final OptionsNode node;

	public SerializingCodec(OptionsNode node)
	{
		this.node = node;
	}

	public Object read(BitInputStream in)
	{
		byte[] xml = (byte[]) ByteArrayCodec.INSTANCE.read(in);
		return XmlUtil.load(new ByteArrayInputStream(xml), node);
	}

	public void write(Object value, BitOutputStream out)
	{
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		XmlUtil.saveCompact(xml, value, node);
		ByteArrayCodec.INSTANCE.write(xml.toByteArray(), out);
	}
}
