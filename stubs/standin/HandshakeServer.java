// Stands in for a socket.io 0.9 server's handshake (protocol 1): a POST to /socket.io/1/ answers
// "<session id>:<heartbeat timeout>:<close timeout>:<transports>", a new session id each time;
// other paths answer 404. Loopback only.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HandshakeServer {

    static final String PATH = "/socket.io/1/";
    static final int HEARTBEAT_TIMEOUT = 60;
    static final int CLOSE_TIMEOUT = 60;
    static final String TRANSPORTS = "websocket,xhr-polling";

    private final HttpServer server;
    private volatile Headers lastHeaders;

    public HandshakeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Request headers of the last handshake. */
    public Headers getLastHeaders() {
        return lastHeaders;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String body = "Not found";
        // Only a POST to exactly this path is answered. A socket.io 0.9 server also takes a GET
        // handshake and serves its transports at /socket.io/1/<transport>/<session id>, which get
        // 404 here.
        if ("POST".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())) {
            lastHeaders = exchange.getRequestHeaders();
            status = 200;
            body = UUID.randomUUID() + ":" + HEARTBEAT_TIMEOUT + ":" + CLOSE_TIMEOUT + ":" + TRANSPORTS;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HandshakeServer server = new HandshakeServer(Integer.parseInt(args[0]));
        System.out.println("Handshake server on http://127.0.0.1:" + server.getPort() + PATH);
    }
}
