/*
 * Drives the game from its cover to the high score screen, against a test server set up with
 * ServerJobsTest.postRounds. Each tab must show the local best and games played, then the server
 * ranking; offline, the label shows zeros and a toast appears. The log-in chain is then walked by
 * hand, HighScoreActivity to GLiActivity to FacebookActivity, with each result fed back to the
 * activity that asked for it. The next GLiActivity upload to score2.php must carry the profile's
 * id and name. end() clears the Facebook profile, the token and the static activity reference so
 * they do not carry into other tests.
 */
package ixvinex.game.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.fruitslice.slicefruit2211.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameDriver;
import ixvinex.game.fruitcut3d.fruit.ServerJobsTest;
import ixvinex.game.fruitcut3d.fruit.view3d.GLiActivity;
import ixvinex.game.model3d.FruitDrawable;

/**
 * The high score screen (12), opened from the cover's high score button after the game synced its bests.
 */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	private GameDriver game;
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void end() {
		Profile.setCurrentProfile(null);
		AccessToken.setCurrentAccessToken(null);
		HighScoreActivity.highScoreActivity = null;
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	/**
	 * Builds the text of lbl_score: line(150, 2) is "score: 150 - played: 2".
	 */
	private static String line(int score, int played) {
		return "score: " + score + " - played: " + played;
	}

	/** The rows as the list shows them: name and "score: X - played: Y". */
	private void assertRanking(ListView list, String... rows) {
		// rows alternates name and score text, so its length is twice the expected row count.
		assertEquals(rows.length / 2, list.getAdapter().getCount());
		for (int i = 0; i < rows.length / 2; i++) {
			// With no recycled view passed, getView builds each row fresh from the adapter's data
			// at index i.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[2 * i], ((TextView) row.findViewById(R.id.lbl_name)).getText().toString());
			assertEquals(rows[2 * i + 1], ((TextView) row.findViewById(R.id.lbl_score)).getText().toString());
		}
	}

	// 12: the tabs show this player's best and games played for their mode and the server's ranking of it; offline
	// the zeros and the toast; the Facebook log-in returns RESULT_OK and the profile goes with the next upload.
	@Test
	public void highScoreScreen() {
		game = GameDriver.atCover(server -> {
			ServerJobsTest.postRounds(server, 1, 150, 2);
			ServerJobsTest.postRounds(server, 2, 75, 1);
		});
		// Waits for the startup sync: one counted play and four rank_details.php requests
		// received.
		assertTrue(game.waitFor(() -> GameActivity.count_play_time == 1 && game.server.received("rank_details.php").size() == 4, 5000));
		// Waits for fruit 17, the high score button, then lets it move for 12 frames before
		// slicing it.
		assertTrue(game.runUntil(() -> game.fruits().stream().anyMatch(f -> f.userData == 17), 100));
		game.runUntil(() -> false, 12);
		for (FruitDrawable f : game.fruits()) if (f.userData == 17) game.sliceAcross(f);
		assertTrue(game.runUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null, 200));
		Intent open = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(HighScoreActivity.class.getName(), open.getComponent().getClassName());

		HighScoreActivity screen = Robolectric.buildActivity(HighScoreActivity.class, open).setup().get();
		ListView list = screen.findViewById(R.id.list_score);
		// The label is filled at once, but the ranking loads later, hence the wait on the adapter.
		assertEquals(line(150, 2), screen.lbl_score.getText().toString()); // classic first
		assertTrue(game.waitFor(() -> list.getAdapter() != null, 5000));
		// This player's row sits among the server's players by score.
		assertRanking(list, "Anna", line(320, 40), "Minh", line(180, 25), "Player 4", line(150, 2), "Lukas", line(95, 12));

		screen.findViewById(R.id.score_time).performClick();
		assertEquals(line(75, 1), screen.lbl_score.getText().toString());
		assertTrue(game.waitFor(() -> list.getAdapter() != null, 5000));
		assertRanking(list, "Minh", line(260, 25), "Anna", line(210, 40), "Player 4", line(75, 1), "Lukas", line(70, 12));

		// offline the tab shows zeros instead of the stored best, and the toast
		GameDriver.setOnline(false);
		screen.findViewById(R.id.score_class).performClick();
		assertEquals(line(0, 0), screen.lbl_score.getText().toString());
		assertEquals(app.getString(R.string.connect_see_score_count_play), ShadowToast.getTextOfLatestToast());
		// Back online before the log-in, so the later upload can reach the server.
		GameDriver.setOnline(true);

		// log-in: GLiActivity opens the Facebook screen, whose RESULT_OK makes GLiActivity answer RESULT_OK
		screen.findViewById(R.id.btn_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GLiActivity.class.getName(), login.intent.getComponent().getClassName());
		assertTrue(login.intent.getBooleanExtra("login", false));
		// Each activity is built from the intent the one before it queued, since Robolectric only
		// records starts.
		GLiActivity gli = Robolectric.buildActivity(GLiActivity.class, login.intent).setup().get();
		ShadowActivity.IntentForResult facebook = shadowOf(gli).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
		FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, facebook.intent).setup().get();
		// The Facebook screen's own result is handed to GLiActivity, which must then finish with
		// RESULT_OK.
		shadowOf(gli).receiveResult(facebook.intent, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
		assertTrue(gli.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gli).getResultCode());
		shadowOf(screen).receiveResult(login.intent, shadowOf(gli).getResultCode(), shadowOf(gli).getResultIntent());
		// Once the OK result arrives, the log-in button is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_login).getVisibility());

		// the next upload carries the profile
		Robolectric.buildActivity(GLiActivity.class, new Intent(app, GLiActivity.class)
				.putExtra("highScore_classic", 160).putExtra("count_play_classic", 3)).setup();
		// Waits for the fourth score2.php request, read next as index 3.
		assertTrue(game.waitFor(() -> game.server.received("score2.php").size() == 4, 5000));
		// decoded holds the request body as text, parsed here as JSON.
		JsonObject sent = JsonParser.parseString(game.server.received("score2.php").get(3).decoded).getAsJsonObject();
		assertEquals(160, sent.get("score").getAsInt());
		// fb_id and name come from the profile set by the log-in.
		assertEquals(Profile.getCurrentProfile().getId(), sent.get("fb_id").getAsString());
		assertEquals(Profile.getCurrentProfile().getName(), sent.get("name").getAsString());
	}
}
