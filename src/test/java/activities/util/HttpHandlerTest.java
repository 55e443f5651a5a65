package activities.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHandlerTest {
    private HttpServer server;
    private String base;
    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(
            new BasicNameValuePair("deviceID", "a b&c"), new BasicNameValuePair("name", "Đ"));

    /** /echo answers 200 with "content-type|body" of the request; /fail answers 500. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] answer = (exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsThePairsFormEncodedAndReturnsTheBody() {
        String answer = new HttpHandler().callService(base + "/echo", 2, params);
        assertEquals("application/x-www-form-urlencoded|deviceID=a%20b%26c&name=%C4%90", answer);
    }

    @Test
    public void returnsNullOnAnErrorStatusOrARefusedConnection() throws Exception {
        assertNull(new HttpHandler().callService(base + "/fail", 2, params));
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new HttpHandler().callService("http://127.0.0.1:" + closedPort + "/", 2, params));
    }
}
