package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * The Speex bitrates the voice encoder offers, each as the encoder quality that gives it in
 * narrowband mode.
 */
public enum ResourceModel
{
	EIGHT_KILOBITS(4);

	private final int quality;

	private ResourceModel(int quality)
	{
		this.quality = quality;
	}

	/**
	 * The quality in a one-int buffer, the form the encoder's control call takes.
	 */
	public IntBuffer toIntBuffer()
	{
		IntBuffer buffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		buffer.put(0, quality);
		return buffer;
	}
}
