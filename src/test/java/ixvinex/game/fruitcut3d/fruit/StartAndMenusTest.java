package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fruitslice.slicefruit2211.R;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.fruitcut3d.model3d.FruitModel;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.score.HighScoreActivity;
import ixvinex.game.setting.SettingActivity;
import ixvinex.game.utils.AdsUtils;
import ixvinex.game.utils.Utils;

/** Jobs 1 (start and loading), 2 (cover menu) and 3 (mode select). */
@RunWith(RobolectricTestRunner.class)
public class StartAndMenusTest {
	private static final String IMGS = "/data/data/com.fruitslice.slicefruit2211/data/imgs/";
	private static final String ZIP = "/data/data/com.fruitslice.slicefruit2211/files/data.zip";

	private GameDriver game;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	/** Job 1: data.zip copied and unpacked, models and textures loaded, loading (78) hands over to the cover (80). */
	@Test
	public void startUnpacksTheDataLoadsModelsAndTexturesThenShowsTheCover() throws Exception {
		// The unpacked files are outside the test's sandbox (the code's fixed path): backdate them so that only a
		// fresh copy and unpack can give them new times.
		File zip = new File(ZIP), image = new File(IMGS + "apple.png");
		// Any time well in the past; newer times afterwards can only come from a fresh copy and
		// unpack.
		zip.setLastModified(1000000L);
		image.setLastModified(1000000L);

		game = GameDriver.launch();
		assertEquals("the loading screen comes first", 78, game.screen());
		assertSame("the running application", game.activity.getApplication(), FruitApplication.getInstance());
		GLModels models = game.context().models;
		// Every model from 0 to MODEL_BOMB must have been read from its data file: maxDistance and
		// width stay 0 otherwise.
		for (int id = 0; id <= GLModels.MODEL_BOMB; id++) {
			FruitModel m = models.getModel(id);
			assertTrue("model " + id + " read from its data file", m.maxDistance > 0 && m.width > 0);
		}
		assertTrue(models.getModel(GLModels.MODEL_BOMB).isBomb);

		assertTrue(game.runUntil(() -> game.screen() == 80, 2000));
		assertTrue("data.zip copied again", zip.lastModified() > 1000000L);
		try (ZipFile asset = new ZipFile("src/main/assets/data.zip")) {
			// The same size as the asset shows data.zip was copied in full.
			assertEquals(new File("src/main/assets/data.zip").length(), zip.length());
			ZipEntry entry = asset.getEntry("data/imgs/apple.png");
			assertNotEquals("apple.png unpacked again", 1000000L, image.lastModified());
			assertArrayEquals(asset.getInputStream(entry).readAllBytes(), Files.readAllBytes(image.toPath()));
		}

		// The condition is never true, so this always runs the whole budget of 3 and lets the
		// cover bind its textures.
		game.runUntil(() -> false, 3);
		GLTextures textures = game.context().textures;
		assertTrue("background", textures.getGLTexture(GLTextures.BG01).isLoaded);
		assertTrue("logo", textures.getGLTexture(131).isLoaded);
		assertTrue("start button", textures.getGLTexture(136).isLoaded);
	}

	/** Job 2: the three button fruits of the cover: 17 high scores, 19 the store search, 18 mode select. */
	@Test
	public void coverButtonsOpenHighScoresStoreSearchAndModeSelect() {
		game = GameDriver.atCover();

		game.choose(17);
		// The started activity does not change the game's own screen.
		Intent high = game.nextStarted();
		assertEquals(HighScoreActivity.class.getName(), high.getComponent().getClassName());
		assertEquals("the cover stays", 80, game.screen());

		// Returns to the front before the next button so it runs on a resumed cover.
		backFromAnotherActivity();
		game.choose(19);
		Intent store = game.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:" + game.activity.getString(R.string.store_dev), store.getDataString());

		backFromAnotherActivity();
		assertEquals(View.VISIBLE, game.activity.findViewById(R.id.iv_setting).getVisibility());
		game.choose(18);
		assertTrue(game.runUntil(() -> game.screen() == 85, 200));
		// On mode select both icons are hidden.
		assertEquals("no settings icon on mode select", View.GONE, game.activity.findViewById(R.id.iv_setting).getVisibility());
		assertEquals(View.GONE, game.activity.findViewById(R.id.iv_rate).getVisibility());
	}

	/** Job 2: the settings and rate icons; back once warns, another action resets that, back twice closes. */
	@Test
	public void coverIconsAndBackTwiceToLeave() {
		game = GameDriver.atCover();
		// the close-app interstitial (show_close_app 1 on the server) must have loaded
		ViewGroup banner = game.activity.findViewById(R.id.banner);
		// Waits for the banner to get a child, then runs pending tasks, so the interstitial is
		// loaded before back is pressed.
		assertTrue(game.waitFor(() -> banner.getChildCount() > 0, 5000));
		game.idle();

		game.activity.findViewById(R.id.iv_setting).performClick();
		assertEquals(SettingActivity.class.getName(), game.nextStarted().getComponent().getClassName());
		game.activity.findViewById(R.id.iv_rate).performClick();
		Intent chooser = game.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fruitslice.slicefruit2211"));

		back();
		// The first back only warns.
		assertEquals(game.activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(game.activity.isFinishing());
		// another action in between starts the count again
		game.activity.findViewById(R.id.iv_rate).performClick();
		// The toast count is cleared, so the count after the next back shows whether it warned
		// again.
		ShadowToast.reset();
		back();
		// One new toast: the rate click started the count again, so this back only warns.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(game.activity.isFinishing());

		back();
		// The second back in a row gives no toast; the close goes through the interstitial.
		assertEquals("no second toast", 1, ShadowToast.shownToastCount());
		game.idle(); // the close-app interstitial opens and closes, and its close finishes the game
		assertTrue(AdsUtils.getInstance().isShowPopupCloseApp());
		assertTrue(game.activity.isFinishing());
	}

	/** Job 3: each mode starts with score 0 and the best stored for it; back on mode select returns to the cover. */
	@Test
	public void modeSelectStartsEachModeWithItsStoredBest() {
		Context app = RuntimeEnvironment.getApplication();
		// Pairs of {screen number, stored best}; keys holds {best key, hash key} in the same
		// order.
		int[][] modes = { { 81, 40 }, { 82, 25 }, { 83, 12 }, { 79, 3 } };
		String[][] keys = { { "class_highscore", "qw" }, { "zen_highscore", "er" }, { "pipeline_highscore", "ui" },
				{ "task_maxstage", "ty" } };
		for (int i = 0; i < modes.length; i++) {
			PrefferHelper.putPreffer(app, keys[i][0], modes[i][1]);
			// Each best is stored together with its hash from Utils.hashHighScore under the second
			// key.
			PrefferHelper.putPreffer(app, keys[i][1], Utils.hashHighScore(modes[i][1]));
		}
		// The best-score sync after loading (job 18) would replace them with the server's (none for this
		// device): the server cannot answer it here, so the stored bests stand.
		game = GameDriver.atCover(server -> server.setAnswer("rank_details.php", "unavailable"));

		for (int[] mode : modes) {
			game.choose(18);
			assertTrue(game.runUntil(() -> game.screen() == 85, 200));
			game.choose(mode[0]);
			assertTrue("mode " + mode[0], game.runUntil(() -> game.screen() == mode[0], 200));
			AbstractGameAdapter adapter = (AbstractGameAdapter) game.adapter();
			assertEquals(0, adapter.getScore());
			assertEquals("best of mode " + mode[0], mode[1], adapter.getHighScore());
			// back to the cover: pause, then menu
			back();
			// Back during a game opens pause (77); its menu button returns to the cover (80).
			assertEquals(77, game.screen());
			game.activity.findViewById(R.id.pauseview_menu).performClick();
			assertEquals(80, game.screen());
		}

		game.choose(18);
		assertTrue(game.runUntil(() -> game.screen() == 85, 200));
		// Back on mode select goes straight to the cover, with no pause screen.
		back();
		assertEquals(80, game.screen());
		assertEquals(View.VISIBLE, game.activity.findViewById(R.id.iv_setting).getVisibility());
		game.choose(18);
		assertTrue("the cover works again", game.runUntil(() -> game.screen() == 85, 200));
	}


	/** The game goes to the background for another activity and comes back to the front. */
	private void backFromAnotherActivity() {
		// A full round trip of the lifecycle, as when another activity opens and closes.
		game.controller.pause().stop().restart().start().resume();
		game.idle();
	}

	private void back() {
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One frame so the key takes effect.
		game.frame();
	}
}
