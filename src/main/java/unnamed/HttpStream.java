package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.methods.GetMethod;

class HttpStream implements OpenableStream {
	private GetMethod method;
	private InputStream stream;
	final HttpResourceProvider owner;

	public HttpStream(HttpResourceProvider provider, String sourcePath, int start) {
		owner = provider;

		// Escape spaces in the URL
		String path2 = sourcePath.replaceAll(" ", "%20");
		method = new GetMethod(path2);

		// Append a range header if we don't want to download the full file
		if(start != 0) {
			method.setRequestHeader("Range", "bytes=" + start + "-");
		}
	}

	/**
	 * Each call sends the request; the response stream is kept so closeStream can close it.
	 */
	public InputStream openStream() throws IOException {
		owner.client.executeMethod(method);
		stream = method.getResponseBodyAsStream();
		return stream;
	}

	public void closeStream() {
		try {
			// The finally block releases the connection even when closing the stream throws.
			try {
				if(stream != null) {
					stream.close();
				}
			} finally {
				method.releaseConnection();
			}
		} catch (Throwable thrown) {
			// Any Throwable, checked ones included, is rethrown unchanged and unwrapped.
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked, so nothing is converted. The return type only lets callers write
		// "throw rethrow(...)".
		throw (T)thrown;
	}
}
