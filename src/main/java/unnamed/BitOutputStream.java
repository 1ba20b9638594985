/*
 * Packs values into a byte stream at bit granularity, filling each byte from its lowest bit up and
 * emitting it once eight bits are pending. Every writer funnels into writeBits, which keeps the
 * partial byte in pendingBits and pendingBitCount and counts emitted bytes for getBitCount. flush
 * pads the partial byte with zeros and seals the stream, so any write after flush or close fails.
 * I/O errors leave the methods as undeclared IOExceptions through rethrow.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class BitOutputStream extends FilterOutputStream
{
	private static final Logger log = Logger.getLogger(BitOutputStream.class);
	/**
	 * When set, every clamped bounded value also logs the current stack trace; shared by all
	 * instances.
	 */
	public static boolean warnWithStackTrace = false;
	
	protected int bytesWritten;

	/**
	 * Bits not yet written, held in the low pendingBitCount bits; the count is below 8 between
	 * calls.
	 */
	protected int pendingBits;
	protected int pendingBitCount;

	protected boolean flushed;

	public BitOutputStream(OutputStream out)
	{
		super(out);
	}

	public void padToByte()
	{
		// Fills the partial byte with zeros, e.g. 3 pending bits get 5 zero bits; on a byte
		// boundary nothing is written.
		if (pendingBitCount > 0)
			writeBits(8 - pendingBitCount, 0);
	}

	public void flush()
	{
		padToByte();
		flushed = true;
		try
		{
			out.flush();
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}

	public void close() throws IOException
	{
		try
		{
			flush();
		}
		catch (Exception e)
		{
			// flush() passes on an undeclared IOException; only that one is ignored
			if (!(e instanceof IOException))
				throw e;
		}
		// Reached after a flush IOException too, so the wrapped stream is closed even when
		// flushing failed.
		out.close();
	}

	public void write(int b)
	{
		writeByte((byte) b);
	}

	public void write(byte[] data)
	{
		for (int i = 0; i < data.length; i++)
			writeByte(data[i]);
	}

	public int getBitCount()
	{
		return 8 * bytesWritten + pendingBitCount;
	}

	private void writeBits(int count, int value)
	{
		try
		{
			if (flushed)
				throw new IOException("Cannot write to flushed BitOutputStream");
			int written = 0;
			while (written < count)
			{
				// Takes as many bits as fit in the current byte. Example: writeBits(3, 5) leaves
				// pendingBits 101 with count 3; a following writeBits(5, 1) adds 00001 shifted up
				// by 3, giving 0x0D, which is written out.
				int nbits = Math.min(count - written, 8 - pendingBitCount);
				// The mask keeps only the low nbits of the shifted value, so higher bits of value
				// never reach the byte.
				pendingBits |= ((value >> written) & ~(0xFFFFFFFF << nbits)) << pendingBitCount;
				pendingBitCount += nbits;
				written += nbits;
				if (pendingBitCount == 8)
				{
					out.write(pendingBits);
					bytesWritten++;
					pendingBitCount = 0;
					pendingBits = 0;
				}
			}
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}

	private void checkRange(int nbits, int value, int min, int max)
	{
		if (nbits < 0)
			throw new IllegalArgumentException("Min bits is 0");
		if (nbits > 32)
			throw new IllegalArgumentException("Max bits is 32");
		if (value < min || value > max)
			throw new IllegalArgumentException("Value " + value
			        + " is not in the valid range [" + min + "," + max + "] for " + nbits
			        + " bits!");
	}

	public void writeUnsignedBits(int nbits, int value)
	{
		// At 32 bits the shift 1 << 32 wraps to 1 in Java, which would give the range [0, 0], so
		// the check is skipped and any int is accepted.
		if (nbits < 32)
			checkRange(nbits, value, 0, (1 << nbits) - 1);
		writeBits(nbits, value);
	}

	public void writeSignedBits(int nbits, int value)
	{
		// Two's complement range, e.g. 4 bits allows [-8, 7]; writeBits keeps the low bits, so -1
		// becomes 1111.
		checkRange(nbits, value, -1 << (nbits - 1), (1 << (nbits - 1)) - 1);
		writeBits(nbits, value);
	}

	public void writeBoolean(boolean value)
	{
		writeBits(1, (value) ? 1 : 0);
	}

	public void writeByte(byte value)
	{
		writeBits(8, value);
	}

	public void writeChar(char value)
	{
		writeBits(16, value);
	}

	public void writeInt(int value)
	{
		writeBits(32, value);
	}

	public void writeLong(long value)
	{
		// High word first; each word is itself written lowest bit first.
		writeInt((int) (value >>> 32));
		writeInt((int) (value & 0xFFFFFFFFL));
	}

	public void writeFloat(float value)
	{
		writeInt(Float.floatToIntBits(value));
	}

	public void writeString(String value)
	{
		writeStringWithCharset(value, "ISO-8859-1");
	}

	public void writeStringWithCharset(String value, String charsetName)
	{
		try
		{
			byte[] data = value.getBytes(charsetName);
			int length = data.length;
			// The 16-bit length prefix limits strings to 65535 encoded bytes; longer ones throw
			// IllegalArgumentException before any byte is written.
			writeUnsignedBits(16, length);
			for (int i = 0; i < length; i++)
				writeByte(data[i]);
		}
		catch (UnsupportedEncodingException e)
		{
			throw rethrow(e);
		}
	}

	public void writeBoundedInt(int min, int max, int value)
	{
		// Out-of-range values are clamped with a warning, then sent as an offset from min.
		// Example: min -3, max 4, value 6 is clamped to 4 and written as 7.
		int nbits = MathUtil.bitsNeeded(max - min + 1);
		if (value > max)
		{
			log.warn("value " + value + " is greater than max(" + max + ")");
			if (warnWithStackTrace)
				DebugUtil.logStackTrace(log);
			value = max;
		}
		else if (value < min)
		{
			log.warn("value " + value + " is less than min(" + min + ")");
			if (warnWithStackTrace)
				DebugUtil.logStackTrace(log);
			value = min;
		}
		writeUnsignedBits(nbits, value - min);
	}

	public void writeBoundedFloat(float min, float max, float deltadiv, float value)
	{
		if (value > max)
		{
			log.warn("value " + value + " is greater than max(" + max + ")");
			if (warnWithStackTrace)
				DebugUtil.logStackTrace(log);
			value = max;
		}
		else if (value < min)
		{
			log.warn("value " + value + " is less than min(" + min + ")");
			if (warnWithStackTrace)
				DebugUtil.logStackTrace(log);
			value = min;
		}
		// Quantizes by deltadiv: with min 0, max 1, deltadiv 100, value 0.374 becomes round(37.4)
		// = 37 within [0, 100].
		writeBoundedInt(Math.round(min * deltadiv), Math.round(max * deltadiv),
		        Math.round(value * deltadiv));
	}

	public void writeBytesWithBits(byte[] data, int size)
	{
		try
		{
			int intSize = size >> 3;
			// size is in bits: 19 gives two whole bytes here and 3 bits from data[2] below; the
			// inherited write(byte[], int, int) passes each byte through write(int) and declares
			// IOException, hence the catch.
			write(data, 0, intSize);
			int realSize = size - (intSize << 3);
			if (realSize > 0)
				writeUnsignedBits(realSize, data[intSize]);
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}

	public void writeBitStream(ExposedByteStream stream)
	{
		// The bit count is read before stream.flush(), and only that many bits of the resulting
		// bytes are copied.
		int size = stream.getBitCount();
		stream.flush();
		byte[] data = stream.toByteArray();
		writeBytesWithBits(data, size);
	}

	// passes a checked exception on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is erased, so the original exception is thrown unchanged; the return type only
		// lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
