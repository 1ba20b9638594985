package unnamed;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class ScreenCapture {

	/**
	 * Pixels come from the current GL read buffer at 3 bytes each for RGB or 4 for RGBA, with the
	 * bottom row first.
	 */
	public static byte[] readPixels(int x, int y, int width, int height,
			boolean alpha) {
		ByteBuffer _buff = BufferUtils
				.createByteBuffer(width * height * (alpha ? 4 : 3));

		GL11.glReadPixels(x, y, width, height, alpha ? GL11.GL_RGBA
				: GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, _buff);

		// Sized from the buffer limit, e.g. 100x50 RGB gives 15000 bytes.
		byte[] s = new byte[_buff.limit()];

		_buff.get(s);

		return s;
	}

	public static BufferedImage captureImage(int x, int y, int width,
			int height, boolean alpha) {

		byte[] s = readPixels(x, y, width, height, alpha);

		// Rows are flipped so the top row comes first; e.g. with height 4, source row 0 goes to
		// row 3.
		byte[] temp = new byte[s.length];
		final int linerwidth = width * (alpha ? 4 : 3);
		for (int i = 0; i < height; i++) {
			System.arraycopy(s, i * linerwidth, temp, (height - i - 1)
					* linerwidth, linerwidth);

		}
		return ImageUtils.createImageFromBytes(temp, width, height, alpha);
	}

	/**
	 * Writes an uncompressed 24-bit TGA: an 18-byte header, then every pixel as BGR.
	 */
	public static void writeTga(int x, int y, int width, int height,
			OutputStream output) {
		try {
			LittleEndianDataOutput _out = new LittleEndianDataOutput(output);

			int _offset = 0;
			int _colorMapSpec = 0;
			int _imageType = 2;
			int _bpp = 24;
			int _bytesForOffset = 5;
			_out.writeByte(_offset);
			_out.writeByte(_colorMapSpec);
			_out.writeByte(_imageType);
			// Five zero bytes for the colour map specification, since there is no colour map.
			for (int i = 0; i < _bytesForOffset; i++) {
				_out.writeByte(0);
			}

			int _xOrigin = 0;
			int _yOrigin = 0;
			int _width = width;
			_out.writeChar(_xOrigin); // x origin
			_out.writeChar(_yOrigin); // y origin
			_out.writeChar(_width); // width
			_out.writeChar(height); // height
			_out.writeByte(_bpp); // 24 bit pixel
			// Attribute byte 0 puts the origin at the bottom left, matching glReadPixels row
			// order, so no row flip is needed.
			_out.writeByte(0); // image attribute byte

			int bytesPerPixel = 3;
			ByteBuffer b_buff = BufferUtils.createByteBuffer(width * height
					* bytesPerPixel);

			GL11.glReadPixels(x, y, width, height, GL11.GL_RGB,
					GL11.GL_UNSIGNED_BYTE, b_buff);

			// RGB -> BGR
			final int N = b_buff.limit();
			// TGA stores blue first, so each RGB triple is swapped as it is written.
			for (int i = 0; i < N; i += 3) {
				byte r = b_buff.get();
				byte g = b_buff.get();
				byte b = b_buff.get();

				// write in BGR order.
				output.write(b);
				output.write(g);
				output.write(r);

			}
		} catch (Throwable t) {
			// Any failure, IOException included, escapes unchecked, so the method needs no throws
			// clause.
			throw rethrow(t);
		}
	}

	/** Rethrows any throwable, checked or not, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
