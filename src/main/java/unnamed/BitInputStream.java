package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads what BitOutputStream writes: values bit by bit, low bit first, taken from each byte from
 * its lowest bit up. Built on a byte array it can also move to any bit position.
 */
public class BitInputStream extends FilterInputStream
{
	/**
	 * The whole packet when built on a byte array; null when reading a plain stream.
	 */
	private byte[] data;

	/**
	 * Bits read so far (or, on an array, the bit position).
	 */
	private int position;

	private int currentByte;
	private int bitsLeft;

	public BitInputStream(InputStream in)
	{
		super(in);
	}

	public BitInputStream(byte[] data)
	{
		super(new ByteArrayInputStream(data));
		this.data = data;
	}

	private int nextByte() throws IOException
	{
		if (data != null)
		{
			int index = position >> 3;
			if (index >= data.length)
				throw new EOFException("Read past end of " + data.length + " byte packet");
			return data[index] & 0xFF;
		}
		int b = in.read();
		if (b < 0)
			throw new EOFException("Read past end of bit stream");
		return b;
	}

	/**
	 * Reads count bits (0..32) as an unsigned value.
	 */
	public int readBits(int count)
	{
		try
		{
			int result = 0;
			int read = 0;
			while (read < count)
			{
				if (bitsLeft == 0)
				{
					currentByte = nextByte();
					bitsLeft = 8;
				}
				// Takes at most the bits left in the current byte, from its lowest unread bit.
				int nbits = Math.min(count - read, bitsLeft);
				int chunk = (currentByte >>> (8 - bitsLeft)) & ((1 << nbits) - 1);
				result |= chunk << read;
				read += nbits;
				bitsLeft -= nbits;
				position += nbits;
			}
			return result;
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Reads a value written by writeSignedBits, extending its sign bit.
	 */
	public int readSignedBits(int count)
	{
		int value = readBits(count);
		return (value << (32 - count)) >> (32 - count);
	}

	public boolean readBoolean()
	{
		return readBits(1) == 1;
	}

	public boolean readBool()
	{
		return readBoolean();
	}

	public byte readByte()
	{
		return (byte) readBits(8);
	}

	public int readInt()
	{
		return readBits(32);
	}

	/**
	 * The high 32 bits come first, then the low 32 bits.
	 */
	public long readLong()
	{
		long high = readInt();
		long low = readInt() & 0xFFFFFFFFL;
		return (high << 32) | low;
	}

	public float readFloat()
	{
		return Float.intBitsToFloat(readInt());
	}

	/**
	 * Reads a string written by writeString: a 16-bit byte length, then ISO-8859-1 bytes.
	 */
	public String readString()
	{
		return readStringWithCharset("ISO-8859-1");
	}

	public String readLatin1String()
	{
		return readString();
	}

	public String readStringWithCharset(String charsetName)
	{
		int length = readBits(16);
		byte[] bytes = new byte[length];
		read(bytes);
		try
		{
			return new String(bytes, charsetName);
		}
		catch (UnsupportedEncodingException e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Reads a value written by writeBoundedInt(min, max, value).
	 */
	public int readInt(int min, int max)
	{
		int nbits = MathUtil.bitsNeeded(max - min + 1);
		return readBits(nbits) + min;
	}

	public int readRange(int min, int max)
	{
		return readInt(min, max);
	}

	/**
	 * Reads a value written by writeBoundedFloat(min, max, deltadiv, value), in steps of
	 * 1/deltadiv.
	 */
	public float readFloat(float min, float max, float deltadiv)
	{
		int value = readInt(Math.round(min * deltadiv), Math.round(max * deltadiv));
		return value / deltadiv;
	}

	public float readFloatRange(float min, float max, float deltadiv)
	{
		return readFloat(min, max, deltadiv);
	}

	/**
	 * Skips to the next byte boundary, past the padding written by padToByte.
	 */
	public void alignToByte()
	{
		position += bitsLeft;
		bitsLeft = 0;
	}

	public int read()
	{
		return readBits(8);
	}

	public int read(byte[] b)
	{
		return read(b, 0, b.length);
	}

	/**
	 * Fills len whole bytes, each read as 8 bits from the current bit position.
	 */
	public int read(byte[] b, int off, int len)
	{
		for (int i = 0; i < len; i++)
			b[off + i] = readByte();
		return len;
	}

	public int getBitPosition()
	{
		return position;
	}

	public int getPosition()
	{
		return position;
	}

	/**
	 * Moves to a bit position; only a reader built on a byte array can do this.
	 */
	public void setPosition(int bitPosition)
	{
		if (data == null)
			throw new UnsupportedOperationException("Cannot seek in a bit stream");
		position = bitPosition & ~7;
		bitsLeft = 0;
		int offset = bitPosition & 7;
		if (offset > 0)
			readBits(offset);
	}

	public void skipBits(int count)
	{
		while (count > 0)
		{
			int nbits = Math.min(count, 31);
			readBits(nbits);
			count -= nbits;
		}
	}

	// passes a checked exception on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
