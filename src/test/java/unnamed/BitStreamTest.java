package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

import org.junit.Test;

/**
 * Every packet of the game and of the account service is written by BitOutputStream and read by
 * BitInputStream: both ends must agree bit for bit.
 */
public class BitStreamTest
{
	@Test
	public void everyKindWrittenReadsBackInOrder()
	{
		ExposedByteStream out = new ExposedByteStream();
		out.writeUnsignedBits(3, 5);
		out.writeSignedBits(7, -64);
		out.writeBoolean(true);
		out.writeByte((byte) 0x80);
		out.writeInt(Integer.MIN_VALUE);
		out.writeLong(0x0123456789ABCDEFL);
		out.writeLong(-2L);
		out.writeFloat(-1.5e-7f);
		out.writeString("Zürich");
		out.writeString("");
		out.writeBoundedInt(-3, 4, 4);
		out.writeBoundedFloat(0, 1, 100, 0.257f);
		ExposedByteStream inner = new ExposedByteStream();
		inner.writeUnsignedBits(11, 1234);
		out.writeBitStream(inner);
		out.padToByte();
		out.writeByte((byte) 42);
		int bits = out.getBitCount();

		// read through a plain stream, as CommandChannel does on a socket
		BitInputStream in = new BitInputStream(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(5, in.readBits(3));
		assertEquals(-64, in.readSignedBits(7));
		assertTrue(in.readBoolean());
		assertEquals((byte) 0x80, in.readByte());
		assertEquals(Integer.MIN_VALUE, in.readInt());
		assertEquals(0x0123456789ABCDEFL, in.readLong());
		assertEquals(-2L, in.readLong());
		assertEquals(-1.5e-7f, in.readFloat(), 0f);
		assertEquals("Zürich", in.readString());
		assertEquals("", in.readString());
		assertEquals(4, in.readInt(-3, 4));
		assertEquals(0.26f, in.readFloat(0, 1, 100), 1e-6f);
		assertEquals(1234, in.readBits(11));
		in.alignToByte();
		assertEquals(42, in.readByte());
		assertEquals(bits, in.getBitPosition());
	}

	@Test
	public void bitsArePackedLowBitFirst()
	{
		ExposedByteStream out = new ExposedByteStream();
		out.writeUnsignedBits(3, 0x5);
		out.writeUnsignedBits(9, 0x1F8); // spans the byte boundary: 5 bits here, 4 in the next byte
		out.writeUnsignedBits(4, 0x3);
		out.writeLong(0x0102030405060708L); // high half first, each int low byte first
		assertArrayEquals(new byte[] { (byte) 0xC5, 0x3F, 4, 3, 2, 1, 8, 7, 6, 5 },
				out.toByteArray());
	}

	@Test
	public void boundedValuesUseMinimalWidthAndClamp()
	{
		ExposedByteStream out = new ExposedByteStream();
		out.writeBoundedInt(10, 17, 17); // 8 values: 3 bits
		assertEquals(3, out.getBitCount());
		out.writeBoundedInt(5, 5, 5); // a single value takes no bits
		assertEquals(3, out.getBitCount());
		out.writeBoundedInt(0, 7, 99); // out of range: clamped, not rejected
		out.writeBoundedInt(0, 7, -4);
		out.writeBoundedFloat(-1, 1, 10, 3.5f);
		try
		{
			out.writeUnsignedBits(3, 8);
			fail("8 does not fit in 3 bits");
		}
		catch (IllegalArgumentException expected)
		{
		}

		BitInputStream in = new BitInputStream(out.toByteArray());
		assertEquals(17, in.readInt(10, 17));
		assertEquals(5, in.readInt(5, 5));
		assertEquals(7, in.readInt(0, 7));
		assertEquals(0, in.readInt(0, 7));
		assertEquals(1f, in.readFloat(-1, 1, 10), 0f);
	}

	@Test
	public void arrayReaderSeeksSkipsAndStopsAtTheEnd()
	{
		ExposedByteStream out = new ExposedByteStream();
		out.writeUnsignedBits(5, 0);
		out.writeInt(0xCAFEBABE);
		out.writeLong(0x1122334455667788L);
		out.writeUnsignedBits(7, 0x55);
		BitInputStream in = new BitInputStream(out.toByteArray());

		in.skipBits(5 + 32 + 64); // more than one int at a time, as GroupedPacketStream skips
		assertEquals(0x55, in.readBits(7));
		in.setPosition(5);
		assertEquals(0xCAFEBABE, in.readInt());
		assertEquals(37, in.getPosition());
		in.setPosition(108);
		assertFalse(in.readBoolean()); // padding bit of the last byte
		try
		{
			in.readBits(8);
			fail("read past the end of the packet");
		}
		catch (Exception e)
		{
			assertTrue(e instanceof EOFException);
		}
	}
}
