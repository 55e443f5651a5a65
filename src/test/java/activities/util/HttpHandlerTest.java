/*
 * Checks that HttpHandler.callService gives null when the request fails, both on an error status
 * from the test server and on a refused proxy connection. A fresh GameServer is started for each
 * test instance and stopped after each test. The second call differs from the first only in the
 * proxy port and host.
 */
package activities.util;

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
    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("deviceID", "d"));

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void returnsNullOnAnErrorStatusOrARefusedConnection() throws Exception {
        server.useAsProxy();
        // With the server as proxy, this unknown page is the error-status case.
        assertNull(new HttpHandler().callService("http://partner.example/api/no_such_page.php", 2, params));
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so the next call's connection is
            // refused.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // another host, so no pooled connection to the running server is reused
        assertNull(new HttpHandler().callService("http://backend.example/api/service_partner/postback.php", 2, params));
    }
}
