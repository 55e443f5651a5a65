package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fruitslice.slicefruit2211.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.utils.Utils;

/** Jobs 8 (pause) and 9 (game over). */
@RunWith(RobolectricTestRunner.class)
public class PauseAndGameOverTest {
	/**
	 * Set by each test; end() closes it, or only resets the driver's statics when the start failed
	 * before game was assigned.
	 */
	private GameDriver game;

	@After
	public void end() {
		// Resetting even without a driver makes the next test start from the same static state.
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	/** Job 8: the pause button and back pause the game; resume, retry (score back to 0) and menu. */
	@Test
	public void pauseThenResumeRetryAndMenu() {
		game = GameDriver.atCover();
		ViewGroup banner = game.activity.findViewById(R.id.banner);
		// The banner must have a child now, or the last check in this test (message 0 shows it
		// again) has nothing to read.
		assertTrue(game.waitFor(() -> banner.getChildCount() > 0, 5000));
		startClassic();
		View pauseView = game.activity.findViewById(R.id.pauseview);
		AbstractGameAdapter classic = (AbstractGameAdapter) game.adapter();
		sliceUntilScored(classic);

		// A fruit must be in flight when the game pauses, or the "nothing moves" check below
		// compares nothing.
		assertTrue(game.runUntil(() -> !game.fruits().isEmpty(), 100));
		// the pause button: a tap in the bottom-left corner
		game.tap(-GameConstant.screenWidth / 2f + 10, -GameConstant.screenHeight / 2f + 10);
		// One frame lets the game handle the tap before the screen is read.
		game.frame();
		assertEquals(77, game.screen());
		assertEquals(View.VISIBLE, pauseView.getVisibility());
		FruitDrawable flying = game.fruits().get(0);
		float y = flying.getY();
		// runUntil on a condition that never holds just runs 5 frames. The delta is 0 because a
		// paused fruit must not move at all.
		game.runUntil(() -> false, 5);
		assertEquals("nothing moves while paused", y, flying.getY(), 0f);

		game.activity.findViewById(R.id.pauseview_resume).performClick();
		assertEquals(81, game.screen());
		assertEquals(View.GONE, pauseView.getVisibility());
		int score = classic.getScore();
		assertTrue(score > 0);
		game.runUntil(() -> false, 2);
		// In 2 frames the fruit may also have left play, so a dead fruit passes too.
		assertTrue("the game goes on", flying.getY() != y || !flying.alive);

		// a tap elsewhere does not pause
		game.tap(0, -GameConstant.screenHeight / 2f + 10);
		assertEquals(81, game.screen());

		back();
		assertEquals(77, game.screen());
		assertEquals(View.VISIBLE, pauseView.getVisibility());
		back();
		// The second back reaches the pause view itself and must not resume.
		assertEquals("back while paused stays paused", 77, game.screen());
		game.activity.findViewById(R.id.pauseview_retry).performClick();
		assertEquals(81, game.screen());
		assertEquals(0, classic.getScore());
		assertEquals(View.GONE, pauseView.getVisibility());

		// Pauses again so the menu button on the pause view can be clicked.
		back();
		game.activity.findViewById(R.id.pauseview_menu).performClick();
		assertEquals(80, game.screen());
		assertEquals(View.GONE, pauseView.getVisibility());
		game.idle();
		assertEquals("message 0 shows the banner again", View.VISIBLE, banner.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, game.activity.findViewById(R.id.iv_setting).getVisibility());
	}

	/**
	 * Job 9: score and best on the game-over menu, "new best" only when the score reaches the best, the best and
	 * play count stored with their hashes (the count only for games over 30 s), retry and rate (share: job 14).
	 */
	@Test
	public void gameOverStoresTheBestAndOffersRetryAndRate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// no rewarded video, so no second chance; the server cannot answer the best-score sync (job 18), so the
		// bests stored here stand
		game = GameDriver.atCover(server -> {
			server.setFields("control.php", "{\"video_ads\":[]}");
			server.setAnswer("rank_details.php", "unavailable");
		});
		startClassic();
		AbstractGameAdapter classic = (AbstractGameAdapter) game.adapter();
		sliceUntilScored(classic);
		int score = classic.getScore();
		// a game of more than 30 s (simulated clock) counts as played
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		loseClassic();
		GameOverMenu over = gameOverMenu();
		assertEquals(score, over.getScore());
		assertEquals(score, field(over, "bestscore"));
		assertEquals("new best", true, field(over, "newRecord"));
		// The best and its hash are stored together; a test on one alone would pass with the other
		// stale.
		assertEquals(score, PrefferHelper.getPreffer(app, "class_highscore", 0));
		assertEquals(Utils.hashHighScore(score), PrefferHelper.getPreffer(app, "qw", 0));
		assertEquals(1, PrefferHelper.getPreffer(app, "count_play_classic", 0));
		assertEquals(Utils.hashCountPlay(1), PrefferHelper.getPreffer(app, "as", 0));
		// Each started intent stays queued in the shadow, so the later nextStarted() would return
		// the upload rather than the rate intent.
		drainStarted(); // the score upload (GLiActivity, job 19)

		game.choose(66);
		assertTrue("retry replays classic", game.runUntil(() -> game.screen() == 81, 200));
		assertEquals(0, classic.getScore());
		// The retry round has no cut, so game over shows 0 while the stored best stays.
		loseClassic(); // a short game with no cut
		assertEquals(0, over.getScore());
		assertEquals(score, field(over, "bestscore"));
		assertEquals("no new best", false, field(over, "newRecord"));
		assertEquals(score, PrefferHelper.getPreffer(app, "class_highscore", 0));
		assertEquals("a game under 30 s is not counted", 1, PrefferHelper.getPreffer(app, "count_play_classic", 0));
		drainStarted();

		game.choose(65);
		Intent rate = game.nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.fruitslice.slicefruit2211", rate.getDataString());

	}

	private void startClassic() {
		game.choose(18);
		assertTrue(game.runUntil(() -> game.screen() == 85, 200));
		game.choose(81);
		assertTrue(game.runUntil(() -> game.screen() == 81, 200));
	}

	/** Slices fruits (never bombs) as they come until the round has a score. */
	private void sliceUntilScored(AbstractGameAdapter adapter) {
		ModesPlay play = new ModesPlay(game);
		// Capped at 300 frames, so a round that never offers a fruit fails on the assert below
		// rather than hanging.
		for (int i = 0; i < 300 && adapter.getScore() == 0; i++) {
			game.frame();
			for (FruitDrawable f : play.cuttable()) {
				// Cuts stop once anything scores, so a single cut usually gives the score.
				if (adapter.getScore() == 0) play.cut(f);
			}
		}
		assertTrue("a fruit was cut", adapter.getScore() > 0);
		game.runUntil(() -> false, 5); // a combo's bonus comes 3 frames after its last cut
	}

	/** Lets the fruits fall uncut until the lives are gone and game over (84) shows. */
	private void loseClassic() {
		assertTrue("game over", game.runUntil(() -> game.screen() == 84, 1500));
	}

	private GameOverMenu gameOverMenu() throws Exception {
		return (GameOverMenu) field(game.activity, "gameOverMenu");
	}

	/**
	 * getDeclaredField sees only the fields a class declares itself, so the loop walks up to
	 * Object. NoSuchFieldException names the field when no class declares it.
	 */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}


	private void drainStarted() {
		// The body is empty because getNextStartedActivity removes each intent it returns, and
		// null means the queue is empty.
		while (shadowOf(game.activity).getNextStartedActivity() != null) {
			// drop it
		}
	}

	private void back() {
		// The key goes straight to the activity. The frame then lets the game act on it before the
		// screen is checked.
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.frame();
	}
}
