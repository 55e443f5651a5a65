package activities.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHandlerTest {
    private final GameServer server = GameServer.start();
    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(
            new BasicNameValuePair("deviceID", "a b&c"), new BasicNameValuePair("name", "Đ"));

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void postsThePairsFormEncodedAndReturnsTheBody() {
        server.useAsProxy();
        String answer = new HttpHandler().callService("http://partner.example/api/service_partner/postback.php", 2, params);
        assertEquals("{\"status\":1,\"message\":\"ok\"}", answer);
        GameServer.Received post = server.received("postback.php").get(0);
        assertEquals("POST", post.method);
        assertEquals("deviceID=a%20b%26c&name=%C4%90", post.body);
        assertEquals("a b&c", post.form.get("deviceID"));
        assertEquals("Đ", post.form.get("name"));
    }

    @Test
    public void returnsNullOnAnErrorStatusOrARefusedConnection() throws Exception {
        server.useAsProxy();
        assertNull(new HttpHandler().callService("http://partner.example/api/no_such_page.php", 2, params));
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // another host, so no pooled connection to the running server is reused
        assertNull(new HttpHandler().callService("http://backend.example/api/service_partner/postback.php", 2, params));
    }
}
