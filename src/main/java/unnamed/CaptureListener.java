package unnamed;

import java.nio.ByteBuffer;

/**
 * Takes the samples a CaptureDevice recorded.
 */
public interface CaptureListener {
	void samplesCaptured(ByteBuffer samples);
}
