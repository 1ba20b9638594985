package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * A simple representation of an image.  Used when <i>only</i> the pixel data is wanted.
 *
 * <p>
 * This is just a container.  It has no direct support for manipulation but operations on the data can be performed
 * by any other API that supports byte arrays.
 * </p>
 */
public class RawImage implements Sized
{
	/**
	 * Read the given file and be done with it.
	 * @param format The image metadata.
	 * @param file The file that we're loading.
	 */
	public static RawImage load(ImageDesc format, File file)
	{
		try {
			BufferedImage image = ImageIO.read(file);
			byte[] imageData = ImageUtils.imageToBytes(image);
			// Colors are bled in the byte array before wrapping, so the stored pixels already
			// include the change.
			ImageUtils.bleedColors(imageData, image.getWidth(), image.getHeight());
			return new RawImage(format, imageData, image.getWidth(), image.getHeight());
		}
		catch(Throwable t) {
			// Any failure, including checked I/O exceptions, is rethrown undeclared and unwrapped.
			throw sneakyThrow(t);
		}
	}



	/**
	 * Metadata about the image.
	 */
	private ImageDesc format;

	/**
	 * Image contents as bytes, four per pixel.
	 */
	private byte[] pixels;

	/**
	 * Width of image in pixels.
	 */
	private int width;

	/**
	 * Height of image in pixels.
	 */
	private int height;

	/**
	 * Creates a new <code>RawImage</code> instance with the given arguments.
	 * @param format The image metadata.
	 * @param pixels The raw pixel data.
	 * @param width The width.
	 * @param height The height.
	 */
	public RawImage(ImageDesc format, byte[] pixels, int width, int height)
	{
		this.format = format;
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the image metadata structure.
	 * @return The metadata.
	 */
	public ImageDesc getFormat()
	{
		return format;
	}

	/**
	 * Returns the height, in pixels.
	 * @return The height.
	 */
	public int getHeight()
	{
		return height;
	}

	/**
	 * Returns the raw pixel data.  The returned array should be immutable -- <u>DO NOT MUTATE IT.</u>
	 * @return The pixel data.
	 */
	public byte[] getPixels()
	{
		return pixels;
	}

	/**
	 * Returns the width, in pixels.
	 * @return The width.
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * Returns the preferred size of the image.
	 * @return The preferred size.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(getWidth(), getHeight());
	}

	/**
	 * Describes this RawImage; mostly for debugging.
	 * @return a String describing this RawImage.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("RawImage[");
		sb.append(getFormat().getPath());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Copies the whole source image into the destination image at the given position.
	 */
	public static void copyInto(RawImage srcImage, RawImage destImage, int x, int y)
	{
		int width = srcImage.getWidth();
		int height = srcImage.getHeight();
		int imageWidth = destImage.getWidth();
		
		// Four bytes per pixel, so a 10-pixel source row copies 40 bytes.
		int bytesWidth = width << 2;
		byte[] srcBytes = srcImage.getPixels();
		byte[] destBytes = destImage.getPixels();
		int srcOffset;
		int destOffset;
		for(int row = 0; row < height; row++){
			srcOffset = row * width << 2;
			// The shift binds looser than the addition, so this is (x + (y + row) * imageWidth) *
			// 4. For example, x=2, y=1, row 0 and imageWidth 8 give (2 + 8) * 4 = 40.
			destOffset = x + (y + row) * imageWidth << 2;
			System.arraycopy(srcBytes, srcOffset, destBytes, destOffset, bytesWidth);
		}
	}




	/**
	 * Negative srcX or srcY moves the copy into the destination by that amount and overrides dstX
	 * or dstY. Areas that are not copied stay zero bytes.
	 */
	public static RawImage crop(RawImage image, int srcX, int srcY, int dstX, int dstY, int dstWidth, int dstHeight)
	{
		if(srcX < 0){
			dstX = -srcX;
			srcX = 0;
		}

		if(srcY < 0){
			dstY = -srcY;
			srcY = 0;
		}

		int width = image.getWidth();
		int height = image.getHeight();
		byte[] bytes = image.getPixels();

		byte[] bytes2 = new byte[dstWidth * dstHeight * 4];

		// Copies the smaller of the room left in the destination and the pixels left in the
		// source. For example, dstWidth 16, dstX 4, width 10 and srcX 2 give min(12, 8) = 8
		// pixels, which is 32 bytes.
		int copyLength = Math.min(dstWidth - dstX, width - srcX) << 2;
		int copyLength2 = Math.min(dstHeight - dstY, height - srcY);

		int srcOffset = srcX + srcY * width << 2;
		int srcScanSize = width << 2;
		int destOffset = dstX + dstY * dstWidth << 2;
		int destScanSize = dstWidth << 2;
		
		for(int dy = 0; dy < copyLength2; dy++){
			System.arraycopy(bytes, srcOffset, bytes2, destOffset, copyLength);
			srcOffset += srcScanSize;
			destOffset += destScanSize;
		}

		return new RawImage(image.getFormat(), bytes2, dstWidth, dstHeight);
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		// The cast is not checked at runtime, so t itself is thrown. The return type only lets
		// callers write "throw sneakyThrow(t)".
		throw (T) t;
	}
}
