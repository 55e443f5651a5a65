/*
 * Tests Utils' tamper checks under Robolectric against a local GameServer that records the
 * requests it gets. The hashes of zero must equal fixed values, and each checkHack call must
 * accept a value paired with its own hash. Only the mismatched pair, 500 with the hash of 0, may
 * send a report, and exactly one must reach log_data_hack.php. JUnit makes a new instance for each
 * test, so each test starts its own server and stops it afterwards.
 */
package ixvinex.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    private final GameServer server = GameServer.start();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallDefaultsPassAndAChangedBestIsReportedOnce() throws InterruptedException {
        // This is set before any check runs, so a report sent by Utils is recorded by server.
        server.useAsProxy();
        assertEquals(-11, Utils.hashHighScore(0));
        assertEquals(25, Utils.hashCountPlay(0));
        assertEquals(-13, Utils.hashScore(0));
        assertTrue(Utils.checkHackHighscore(0, -11));
        assertTrue(Utils.checkHackCountPlay(0, 25));
        assertTrue(Utils.checkHackScore(0, -13));
        assertTrue(Utils.checkHackScore(0, -13, 0, -11));
        assertTrue(Utils.checkHackHighscore(500, Utils.hashHighScore(500)));

        assertFalse(Utils.checkHackHighscore(500, -11));
        // The report may arrive after the call returns, so the test polls up to 100 times at 100
        // ms each (about 10 s) until the first one arrives.
        for (int i = 0; i < 100 && server.received("log_data_hack.php").isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300); // the matching pairs above, had they been reported, would be in by now
        // Exactly one: an extra report from a matching pair, or a duplicate, makes this fail.
        assertEquals(1, server.received("log_data_hack.php").size());
        String report = server.received("log_data_hack.php").get(0).body;
        assertTrue(report, report.contains("\"type\":\"highscore\"") && report.contains("\"value\":500") && report.contains("\"hash\":-11"));
        assertTrue(report, report.contains("\"code\":\"72321\"") && report.contains("\"version\":\"8.4\""));
    }
}
