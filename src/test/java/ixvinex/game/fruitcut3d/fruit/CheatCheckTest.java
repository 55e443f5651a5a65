/*
 * Tests that at launch the stored best scores and play counts are checked against their stored
 * hashes, and that each mismatch is posted to log_data_hack.php. It also tests that the debug box
 * writes the classic best without a hash, so the next check reports it. reports() parses each
 * received body as JSON into "type value" strings for the assertions. end closes the driver, or
 * only resets its statics when none was created.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.widget.EditText;

import com.fruitslice.slicefruit2211.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.utils.Utils;
import server.GameServer;

/** Job 11: stored bests and play counts are checked against their hashes; the debug box. */
@RunWith(RobolectricTestRunner.class)
public class CheatCheckTest {
	private GameDriver game;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	@Test
	public void storedValuesWhoseHashDoesNotMatchAreReportedAtStart() {
		Context app = RuntimeEnvironment.getApplication();
		PrefferHelper.putPreffer(app, "class_highscore", 40);
		// The hash of 41 sits beside 40, so the report carries the stored score, "highscore 40",
		// not the hashed one.
		PrefferHelper.putPreffer(app, "qw", Utils.hashHighScore(41)); // edited best
		PrefferHelper.putPreffer(app, "count_play_time", 3);
		// A count of 3 against the hash of 2 gives "count_play 3".
		PrefferHelper.putPreffer(app, "df", Utils.hashCountPlay(2)); // edited play count
		PrefferHelper.putPreffer(app, "zen_highscore", 25);
		// The zen best and the classic play count match their hashes, so the assertion that
		// exactly two reports arrived proves they are not reported.
		PrefferHelper.putPreffer(app, "er", Utils.hashHighScore(25));
		PrefferHelper.putPreffer(app, "count_play_classic", 2);
		PrefferHelper.putPreffer(app, "as", Utils.hashCountPlay(2));

		game = GameDriver.launch();
		// the stored values are checked before the config is fetched
		assertTrue(game.waitFor(() -> game.server.received("control.php").size() > 0, 5000));
		assertTrue(game.waitFor(() -> reports().size() >= 2, 5000));
		// The pause after two reports arrive lets any extra report land before the count is
		// asserted to be exactly 2.
		SystemClock.sleep(300);
		List<String> reports = reports();
		assertEquals(2, reports.size());
		assertTrue(reports.toString(), reports.contains("highscore 40"));
		assertTrue(reports.toString(), reports.contains("count_play 3"));
	}

	@Test
	public void debugBoxSetsTheClassicBestWhichTheNextCheckReports() {
		Context app = RuntimeEnvironment.getApplication();
		PrefferHelper.putPreffer(app, "class_highscore", 40);
		PrefferHelper.putPreffer(app, "qw", Utils.hashHighScore(40));
		// the best-score sync (job 18) cannot be answered, so the local values stand
		game = GameDriver.atCover(server -> server.setAnswer("rank_details.php", "unavailable"));
		assertTrue(game.waitFor(() -> game.server.received("control.php").size() > 0, 5000));
		// The same pause gives a late report time to appear before asserting none came.
		SystemClock.sleep(300);
		assertEquals("matching values are not reported", 0, reports().size());

		// an empty box is ignored
		game.activity.findViewById(R.id.btn_click_me).performClick();
		((EditText) game.activity.findViewById(R.id.txt_hack)).setText("77");
		// This second click, now with "77" in the box, stores the value and toasts it.
		game.activity.findViewById(R.id.btn_click_me).performClick();
		assertEquals(77, PrefferHelper.getPreffer(app, "class_highscore", 0));
		assertEquals("highscore_classic = 77", ShadowToast.getTextOfLatestToast());

		game.choose(18);
		assertTrue(game.runUntil(() -> game.screen() == 85, 200));
		game.choose(81);
		assertTrue(game.runUntil(() -> game.screen() == 81, 200));
		// The round's adapter reads the best the box wrote.
		assertEquals(77, ((AbstractGameAdapter) game.adapter()).getHighScore());
		// the box stores no hash, so the best it set is caught when the game starts
		assertTrue(game.waitFor(() -> reports().contains("highscore 77"), 5000));
		// Only 77 is reported, since the earlier 40 was stored with its matching hash.
		assertTrue(reports().stream().allMatch(r -> r.equals("highscore 77")));
	}

	/** "type value" of each cheat report the server received. */
	private List<String> reports() {
		List<String> out = new ArrayList<>();
		for (GameServer.Received r : game.server.received("log_data_hack.php")) {
			JsonObject o = JsonParser.parseString(r.body).getAsJsonObject();
			out.add(o.get("type").getAsString() + " " + o.get("value").getAsInt());
		}
		return out;
	}
}
