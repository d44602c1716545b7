/*
 * Serves requests from a JDK HttpServer on a free local port, answering "hello" with 200 on /ok
 * and with 500 elsewhere. It counts requests to show how many attempts fetchText makes.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            // The body goes out even with 500, so a null result comes from the status, not from a
            // missing body.
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void fetchesTheBodyOfA200() {
        assertEquals("hello", HttpUtils.fetchText(url("/ok"), 2000, 3));
        assertEquals(1, requests.get());
    }

    @Test
    public void failingStatusIsRetriedUntilRetryRunsOut() {
        assertNull(HttpUtils.fetchText(url("/fail"), 2000, 3));
        // The last argument counts all attempts: 3 gives exactly 3 requests, then null.
        assertEquals(3, requests.get());
    }

    @Test
    public void badArgumentsGiveNull() {
        assertNull(HttpUtils.fetchText(null, 2000, 3));
        assertNull(HttpUtils.fetchText(url("/ok"), 0, 3));
        assertNull(HttpUtils.fetchText(url("/ok"), 2000, 0));
        // A null url, a zero timeout or a zero retry count gives null before any request is sent.
        assertEquals(0, requests.get());
    }
}
