package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ixvinex.game.fruitcut3d.fruit.view3d.GLiActivity;
import activities.handler.AdsHandler;
import com.fruitslice.slicefruit2211.R;
import ixvinex.game.score.HighScoreActivity;
import ixvinex.game.utils.AdsUtils;
import server.GameServer;

/**
 * Job 23: the banner and the interstitials on the ad stand-ins. The stand-in interstitial opens and
 * closes at once, so a show is seen in AdsUtils' state: the first show sets isShowPopupFirstTime, and
 * every show starts the offset_time_show_popup count-down (isCanShowPopup false until it ends).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private GameDriver game;

	@After
	public void end() {
		// When atCover fails before game is set, the statics are still reset so the next test does
		// not inherit them.
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	@Test
	public void bannerOnCoverAndGameOverHiddenInPlayAndGameOverResultShowsAnInterstitial() {
		// no video ad configured: losing the lives ends the round (no second chance offered)
		game = atCover(s -> s.setFields("control.php", "{\"video_ads\":[]}"));
		LinearLayout banner = game.activity.findViewById(R.id.banner);
		assertEquals(1, banner.getChildCount());
		View ad = banner.getChildAt(0);
		assertTrue(ad instanceof com.google.android.gms.ads.AdView); // the first configured network: admob
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, ad.getVisibility());

		press(18, () -> game.screen() == 85);
		assertTrue(AdsUtils.getInstance().isShowPopupFirstTime()); // start (18) showed the first one
		press(81, () -> game.screen() == 81);
		// During play the banner's ad view is hidden.
		assertEquals(View.GONE, ad.getVisibility());

		assertTrue(game.runUntil(() -> game.screen() == 84, 1500)); // nothing sliced: three fruits fall
		assertEquals(View.GONE, game.activity.findViewById(R.id.second_chance).getVisibility());
		// The ad view shows again once the round has ended.
		assertEquals(View.VISIBLE, ad.getVisibility());

		// The scores screen is started for a result with request code 2, which the result
		// delivered below answers.
		ShadowActivity.IntentForResult scores = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(GLiActivity.class.getName(), scores.intent.getComponent().getClassName());
		assertEquals(2, scores.requestCode);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // past the spacing after the start's show
		assertTrue(AdsUtils.getInstance().isCanShowPopup());
		// A RESULT_OK for request 2 is what makes the game show the interstitial checked next.
		shadowOf(game.activity).receiveResult(scores.intent, Activity.RESULT_OK, null);
		game.idle();
		assertFalse(AdsUtils.getInstance().isCanShowPopup()); // shown: the count-down runs again
	}

	@Test
	public void interstitialsWaitForTheStartDelayThenKeepTheirSpacing() {
		game = atCover(s -> s.setFields("control.php", "{\"tim_start_show_popup\":600}"));
		press(18, () -> game.screen() == 85);
		assertFalse(AdsUtils.getInstance().isShowPopupFirstTime()); // before the start delay: none shown
		back();
		assertEquals(80, game.screen());

		// the start delay is measured on the wall clock (Calendar): move the start 600 s back
		AdsUtils.getInstance().getTimeStart().add(Calendar.SECOND, -600);
		// Waits until the cover has started the high-score activity.
		press(17, () -> shadowOf(game.activity).peekNextStartedActivity() != null);
		assertEquals(HighScoreActivity.class.getName(), backFromStartedActivity().getComponent().getClassName());
		assertTrue(AdsUtils.getInstance().isShowPopupFirstTime()); // high score (17) showed one
		assertFalse(AdsUtils.getInstance().isCanShowPopup());

		// 10 s after the high-score show, still inside its spacing, so this press of 19 shows
		// none.
		idleSeconds(10);
		press(19, () -> shadowOf(game.activity).peekNextStartedActivity() != null); // more apps, 10 s later
		backFromStartedActivity();
		idleSeconds(21);
		assertTrue(AdsUtils.getInstance().isCanShowPopup()); // 30 s after the 17 one: 19 did not restart it

		press(19, () -> shadowOf(game.activity).peekNextStartedActivity() != null);
		assertFalse(AdsUtils.getInstance().isCanShowPopup()); // now 19 shows one
		backFromStartedActivity();
		// 31 s after the show from 19, so start may show again.
		idleSeconds(31);
		press(18, () -> game.screen() == 85);
		assertFalse(AdsUtils.getInstance().isCanShowPopup()); // and so does start (18)

		// 31 s after the show from start, so the retry below is allowed one.
		idleSeconds(31);
		press(81, () -> game.screen() == 81);
		// Back during play; the pause view's retry is pressed next.
		back();
		assertEquals(77, game.screen());
		game.activity.findViewById(R.id.pauseview_retry).performClick();
		game.idle();
		assertEquals(81, game.screen());
		assertFalse(AdsUtils.getInstance().isCanShowPopup()); // retry from the pause view shows one
	}

	@Test
	public void showPopupZeroShowsNoInterstitialOnStart() {
		game = atCover(s -> s.setFields("control.php", "{\"show_popup\":0}"));
		press(18, () -> game.screen() == 85);
		assertFalse(AdsUtils.getInstance().isShowPopupFirstTime());
	}

	@Test
	public void anEmptyKeyUsesTheBuiltInUnitAndAFailedVideoLoadMovesToTheNextNetwork() {
		game = atCover(s -> s.setFields("control.php", "{"
				+ "\"ads\":[{\"type\":\"admob\",\"key\":{\"banner\":\"\",\"popup\":\"\"}},"
				+ "{\"type\":\"facebook\",\"key\":{\"banner\":\"fb-b\",\"popup\":\"fb-p\"}}],"
				+ "\"video_ads\":[{\"type\":\"admob\",\"key\":{\"appid\":\"a\",\"video\":\"\",\"banner\":\"\",\"popup\":\"\"}},"
				+ "{\"type\":\"adcolony\",\"key\":{\"appid\":\"c\",\"video\":\"adcolony-zone\",\"banner\":\"\",\"popup\":\"\"}}]}"));
		// banner and popup: the ad utils put a built-in unit id in place of an empty key, so admob loads
		LinearLayout banner = game.activity.findViewById(R.id.banner);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		// An empty banner key does not move on to facebook: the index stays 0.
		assertEquals(0, AdsUtils.getInstance().getAdsIndexBanner());
		press(18, () -> game.screen() == 85);
		assertTrue(AdsUtils.getInstance().isShowPopupFirstTime());
		assertEquals(0, AdsUtils.getInstance().getAdsIndexPopup());

		// rewarded video: the admob handler uses the key as given, fails, and AdColony is loaded next
		assertEquals(1, AdsHandler.getInstance().getAdsIndexPopup());
		assertTrue(AdsHandler.getInstance().isTurnOn());
	}

	/** The cover, once the server's answer has set up the banner and the interstitial (callAPI's thread). */
	private static GameDriver atCover(Consumer<GameServer> config) {
		GameDriver g = GameDriver.atCover(config);
		LinearLayout banner = g.activity.findViewById(R.id.banner);
		assertTrue(g.waitFor(() -> banner.getChildCount() > 0, 10000));
		return g;
	}

	/** Slices a menu button once the buttons have grown in, then runs frames until the condition holds. */
	private void press(int id, BooleanSupplier until) {
		game.choose(id);
		assertTrue("after button " + id, game.runUntil(until, 200));
	}

	/** The activity the cover opened (high score, store): taken, and the player comes back from it. */
	private Intent backFromStartedActivity() {
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		// The pause and resume act as the player's return to the game activity.
		game.controller.pause().resume();
		game.idle();
		return started;
	}

	private void back() {
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.idle();
	}

	private static void idleSeconds(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}
}
