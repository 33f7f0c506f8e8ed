// Stands in for android.net.http.AndroidHttpClient, which is gone from Android:
// the members the handshake client calls, handing on to Apache HttpClient with the given user agent.
// Plain http only: HttpClient's SSL socket factory clashes with the old org.apache.http.conn.ssl
// classes that Android (and Robolectric's android-all) still carry.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public final class AndroidHttpClient {

    private final BasicHttpClientConnectionManager manager = new BasicHttpClientConnectionManager(
            RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        client = HttpClients.custom().setConnectionManager(manager).setUserAgent(userAgent).build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    /**
     * Runs the request on whatever thread calls it. The Android class refuses requests made on the
     * main looper's thread, and this stub has no such check.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        manager.shutdown();
    }
}
