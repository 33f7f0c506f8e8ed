/*
 * Tests HandshakeClient.sendRequest, which runs the HTTP handshake asynchronously and reports
 * through a callback with either an exception or the response text. The handshake helper blocks on
 * a latch for up to 20 seconds until that callback runs, and its fields hold the outcome for the
 * assertions. HandshakeServer answers with a new session line each time and records the request
 * headers. A closed port and a JDK HttpServer answering 503 cover the failures.
 */
package handshake;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HandshakeServer;

@RunWith(RobolectricTestRunner.class)
public class HandshakeClientTest {

    /**
     * Written on the callback's thread; countDown and await order those writes before the test
     * reads them.
     */
    private Exception exception;
    private String response;

    private void handshake(HandshakeClient.Session session) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        new HandshakeClient().sendRequest(session, (e, r) -> {
            exception = e;
            response = r;
            done.countDown();
        });
        // If await returns false, the callback never came, and the test fails instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void handshakeGivesSessionLineWithNewIdAndSendsHeaders() throws Exception {
        HandshakeServer server = new HandshakeServer(0);
        try {
            // Session's public constructor sets no headers; the private one takes them.
            var make = HandshakeClient.Session.class.getDeclaredConstructor(String.class, String.class, List.class);
            make.setAccessible(true);
            HandshakeClient.Session session = make.newInstance("http://127.0.0.1:" + server.getPort() + "/chat?x=1",
                    null, List.of(new BasicNameValuePair("X-Token", "t1")));

            handshake(session);
            assertNull(exception);
            // The line is colon-separated: an id, then 60, 60 and the transport list.
            String[] first = response.split(":");
            assertEquals(List.of("60", "60", "websocket,xhr-polling"), List.of(first).subList(1, 4));
            assertEquals("t1", server.getLastHeaders().getFirst("X-Token"));
            assertEquals("android-websockets-2.0", server.getLastHeaders().getFirst("User-Agent"));

            // A second handshake with the same session must get a different id.
            handshake(session);
            assertNotEquals(first[0], response.split(":")[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void noServerOrAnErrorStatusGivesIOExceptionAndNullResponse() throws Exception {
        int port;
        // The port was free a moment ago and is now closed, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        handshake(new HandshakeClient.Session("http://127.0.0.1:" + port));
        assertTrue(exception instanceof IOException);
        assertNull(response);

        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            // The 503 status alone must become an IOException, with no response passed, even
            // though a four-byte body is sent.
            exchange.sendResponseHeaders(503, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        busy.start();
        try {
            handshake(new HandshakeClient.Session("http://127.0.0.1:" + busy.getAddress().getPort()));
            assertTrue(exception instanceof IOException);
            assertNull(response);
        } finally {
            busy.stop(0);
        }
    }
}
