/*
 * Loads resources over HTTP from one fixed host. Every stream is an HttpStream for a URL path
 * built from baseUrl, and all requests share this client and its single-connection manager. open
 * returns the resource-config.xml stream, and getResource returns the stream for an archive
 * entry's path.
 */
package unnamed;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpResourceProvider extends ResourceLoader {
    private String baseUrl;
    private SimpleHttpConnectionManager connectionManager = new SimpleHttpConnectionManager();

    HttpClient client;
    
    public HttpResourceProvider(String host, int port, String protocol, String baseUrl) {
        super();
        
        // Connecting waits at most 20 seconds (20 * 1000 milliseconds).
        connectionManager.getParams().setConnectionTimeout(20 * 1000);
        client = new HttpClient(connectionManager);
        
        client.getHostConfiguration().setHost(host, port, protocol);
        
        // Retries a failed request up to 3 times, but not once the request has been fully sent.
        DefaultHttpMethodRetryHandler retryhandler =
            new DefaultHttpMethodRetryHandler(3, false);
        client.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, retryhandler);
        
        // Ensures a trailing slash so paths join cleanly: a base of res with entry path a.png
        // gives res/a.png. A null baseUrl throws NullPointerException here.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        this.baseUrl=baseUrl;
    }
    
    public void shutdown() {
    	connectionManager.shutdown();
    }

    public OpenableStream getResource(final ArchiveEntry entry, final int flags) {
        return new HttpStream(this, baseUrl+entry.getPath(), flags);
    }

    @Override
    public OpenableStream open() {
        return new HttpStream(this, baseUrl+"resource-config.xml", 0);
    }
    
}
