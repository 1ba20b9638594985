/*
 * Implements DataOutput so that numbers are written to the wrapped stream low byte first, the
 * reverse of java.io.DataOutputStream, and the bytes written are counted in written. Each write
 * method puts its bytes on out and then calls countBytes. writeDouble and writeFloat pass the raw
 * bit patterns to writeLong and writeInt. writeUTF is the exception: its two-byte length prefix
 * goes high byte first.
 */
package unnamed;

import java.io.DataOutput;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

public class LittleEndianDataOutput extends FilterOutputStream implements DataOutput{

	   /**
	    * Bytes written so far. It stops at Integer.MAX_VALUE instead of wrapping.
	    */
	   protected int written;
	   /**
	    * Scratch space for writeLong, so all eight bytes go out in a single write call.
	    */
	   private byte[] buffer;


	   public LittleEndianDataOutput(OutputStream out) {
	      super(out);
	      this.buffer = new byte[8];
	   }

	   private void countBytes(int byteCount) {
	      int newTotal = this.written + byteCount;
	      // An int sum that overflows turns negative (2147483647 + 1 gives -2147483648), so a
	      // negative total is pinned to the maximum.
	      if(newTotal < 0) {
	         newTotal = 2147483647;
	      }

	      this.written = newTotal;
	   }

	   public void writeBoolean(boolean value) throws IOException {
	      this.out.write(value?1:0);
	      this.countBytes(1);
	   }

	   public void writeByte(int value) throws IOException {
	      this.out.write(value);
	      this.countBytes(1);
	   }

	   public void writeBytes(String value) throws IOException {
	      int length = value.length();

	      for(int i = 0; i < length; ++i) {
	         // Only the low eight bits of each char are kept, so any char above 255 loses its high
	         // byte.
	         this.out.write((byte)value.charAt(i));
	      }

	      this.countBytes(length);
	   }

	   public void writeChar(int value) throws IOException {
	      // Low byte first: 0x1234 is written as 0x34, then 0x12.
	      this.out.write(value >>> 0 & 255);
	      this.out.write(value >>> 8 & 255);
	      this.countBytes(2);
	   }

	   public void writeChars(String value) throws IOException {
	      int strlen = value.length();

	      for(int i = 0; i < strlen; ++i) {
	         char c = value.charAt(i);
	         this.out.write(c >>> 0 & 255);
	         this.out.write(c >>> 8 & 255);
	      }

	      this.countBytes(strlen * 2);
	   }

	   public void writeDouble(double v) throws IOException {
	      this.writeLong(Double.doubleToLongBits(v));
	   }


	   public void writeFloat(float v) throws IOException {
	      this.writeInt(Float.floatToIntBits(v));
	   }


	   /**
	    * For 0x01020304 the bytes go out as 04 03 02 01.
	    */
	   public void writeInt(int value) throws IOException {
	      this.out.write(value >>> 0 & 255);
	      this.out.write(value >>> 8 & 255);
	      this.out.write(value >>> 16 & 255);
	      this.out.write(value >>> 24 & 255);
	      this.countBytes(4);
	   }

	   public void writeLong(long value) throws IOException {
	      this.buffer[0] = (byte)((int)(value >>> 0));
	      this.buffer[1] = (byte)((int)(value >>> 8));
	      this.buffer[2] = (byte)((int)(value >>> 16));
	      this.buffer[3] = (byte)((int)(value >>> 24));
	      this.buffer[4] = (byte)((int)(value >>> 32));
	      this.buffer[5] = (byte)((int)(value >>> 40));
	      this.buffer[6] = (byte)((int)(value >>> 48));
	      this.buffer[7] = (byte)((int)(value >>> 56));
	      this.out.write(this.buffer, 0, 8);
	      this.countBytes(8);
	   }


	   public void writeShort(int value) throws IOException {
	      this.out.write(value >>> 0 & 255);
	      this.out.write(value >>> 8 & 255);
	      this.countBytes(2);
	   }


	   public void writeUTF(String str) throws IOException {
	      byte[] bytearr = str.getBytes("UTF-8");
	      int utflen = bytearr.length;
	      // The limit applies to the encoded byte count because the prefix has only two bytes. The
	      // bytes are standard UTF-8 from String.getBytes, not the modified UTF-8 that
	      // DataOutputStream uses.
	      if(utflen > 65535) {
	         throw new UTFDataFormatException("encoded string too long: " + utflen + " bytes");
	      } else {
	         this.out.write(utflen >>> 8 & 255);
	         this.out.write(utflen >>> 0 & 255);
	         // FilterOutputStream.write(byte[]) sends each byte through write(int), which this
	         // class does not count, so countBytes adds the data and the prefix here.
	         this.write(bytearr);
	         this.countBytes(utflen + 2);
	      }
	   }

}
