package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A resource that is opened as a stream and closed again when read.
 */
public interface OpenableStream {

	InputStream openStream() throws IOException;

	void closeStream();

}
