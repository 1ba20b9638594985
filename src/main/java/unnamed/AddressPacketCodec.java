/*
 * Writes a host address to a bit stream as a flag, the raw address bytes, then the port as an int;
 * read takes them back in the same order. Any exception from the stream is rethrown unchecked.
 */
package unnamed;

class AddressPacketCodec implements ObjectCodec
{
	public void write(HostAddress p, BitOutputStream out)
	{
		try
		{
			byte[] addr = p.getRawAddress();

			// True marks a 4-byte address; when the flag is false, read expects 16 bytes.
			out.writeBoolean(addr.length == 4);
			out.write(addr);
			out.writeInt(p.getPort());
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	public HostAddress read(BitInputStream in)
	{
		try
		{
			byte[] addr = in.readBoolean() ? new byte[4] : new byte[16];

			in.read(addr);

			int port = in.readInt();

			return new HostAddress(addr, port);
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	public void write(Object p, BitOutputStream out)
	{
		write((HostAddress) p, out);
	}

	// Rethrows checked stream exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
