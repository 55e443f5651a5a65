package ixvinex.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import listener.OnTouchClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    private HttpServer server;
    /** "path body" of each request the server got. */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(exchange.getRequestURI().getPath() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] ok = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
        server.start();
        // The code's http://server.example/... URLs go through the JVM's proxy setting to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void freshInstallDefaultsPassAndAChangedBestIsReportedOnce() throws Exception {
        assertEquals(-11, Utils.hashHighScore(0));
        assertEquals(25, Utils.hashCountPlay(0));
        assertEquals(-13, Utils.hashScore(0));
        assertTrue(Utils.checkHackHighscore(0, -11));
        assertTrue(Utils.checkHackCountPlay(0, 25));
        assertTrue(Utils.checkHackScore(0, -13));
        assertTrue(Utils.checkHackScore(0, -13, 0, -11));
        assertTrue(Utils.checkHackHighscore(500, Utils.hashHighScore(500)));
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));

        assertFalse(Utils.checkHackHighscore(500, -11));
        String report = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(report);
        assertTrue(report, report.startsWith("/api/fruitcut/log_data_hack.php "));
        assertTrue(report, report.contains("\"type\":\"highscore\"") && report.contains("\"value\":500") && report.contains("\"hash\":-11"));
        assertTrue(report, report.contains("\"code\":\"72321\"") && report.contains("\"version\":\"8.4\""));
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void touchListenerClicksOnATapButNotOnADrag() {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        OnTouchClickListener listener = new OnTouchClickListener(v -> clicks[0]++, 20, RuntimeEnvironment.getApplication());

        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100)));
        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_UP, 103, 102)));
        assertEquals(1, clicks[0]);

        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 200, 100));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 300, 100));
        assertEquals(1, clicks[0]);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
