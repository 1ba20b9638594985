/*
 * Stand-in for the update server (it cannot be had here): serves a folder over HTTP the way the
 * game's HttpResourceProvider / HttpStream (commons-httpclient 3.1) read it: GET
 * <base>resource-config.xml, then GET <base><path> of each archive, with "Range: bytes=N-" when a
 * download resumes (answered 206 with Content-Range). Built on the JDK's com.sun.net.httpserver.
 */
package standin.update;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateHttpServer implements HttpHandler {
	private final File servedDir;
	private final String basePath;
	private HttpServer server;
	private ExecutorService executor;

	public UpdateHttpServer(File servedDir, String basePath) throws IOException {
		this.servedDir = servedDir.getCanonicalFile();
		this.basePath = basePath;
	}

	/**
	 * Listens on every local address of this machine on the given port (0: a free one, see
	 * getPort).
	 */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(basePath, this);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (!method.equals("GET")) {
				exchange.getResponseHeaders().set("Allow", "GET");
				sendText(exchange, 405, "Only GET is served");
				log(exchange, path, range, 405, 0);
				return;
			}

			File file = resolve(path);
			if (file == null || !file.isFile()) {
				sendText(exchange, 404, "Not found: " + path);
				log(exchange, path, range, 404, 0);
				return;
			}

			long length = file.length();
			long start = 0;
			long end = length - 1;
			int status = 200;
			if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
				String spec = range.substring("bytes=".length()).trim();
				int dash = spec.indexOf('-');
				if (dash > 0) {
					start = Long.parseLong(spec.substring(0, dash).trim());
					String last = spec.substring(dash + 1).trim();
					if (last.length() > 0) {
						end = Math.min(end, Long.parseLong(last));
					}
					if (start >= length || start > end) {
						exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
						exchange.sendResponseHeaders(416, -1);
						log(exchange, path, range, 416, 0);
						return;
					}
					status = 206;
					exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
				}
			}

			long count = end - start + 1;
			exchange.getResponseHeaders().set("Content-Type",
					file.getName().endsWith(".xml") ? "text/xml; charset=UTF-8" : "application/octet-stream");
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			exchange.sendResponseHeaders(status, count == 0 ? -1 : count);
			if (count > 0) {
				copy(file, start, count, exchange.getResponseBody());
			}
			log(exchange, path, range, status, count);
		} catch (NumberFormatException e) {
			sendText(exchange, 400, "Bad Range header");
		} finally {
			exchange.close();
		}
	}

	/**
	 * The file under the served folder that the request path names below the base path; null when
	 * the path is not below the base or leaves the folder.
	 */
	private File resolve(String path) throws IOException {
		if (!path.startsWith(basePath) || path.length() == basePath.length()) {
			return null;
		}
		File file = new File(servedDir, path.substring(basePath.length())).getCanonicalFile();
		if (!file.toPath().startsWith(servedDir.toPath())) {
			return null;
		}
		return file;
	}

	private static void copy(File file, long start, long count, OutputStream out) throws IOException {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			byte[] buffer = new byte[64 * 1024];
			while (count > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
				if (n < 0) {
					break;
				}
				out.write(buffer, 0, n);
				count -= n;
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void log(HttpExchange exchange, String path, String range, int status, long bytes) {
		System.out.println(exchange.getRemoteAddress().getAddress().getHostAddress() + " "
				+ exchange.getRequestMethod() + " " + path + (range != null ? " [" + range + "]" : "")
				+ " -> " + status + " (" + bytes + " bytes)");
	}
}
