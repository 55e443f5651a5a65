/*
 * Drives the running game under Robolectric from its cover screen to check three features. The
 * settings screen's Sound and Shake switches and background buttons must write preferences that
 * the game applies when it comes back to the front. The share screen must show the capture held in
 * GameActivity.bitmap and send it as a PNG through a chooser. Finished rounds must land in the
 * score content provider under their mode, with at most 45 rows kept per mode. Each test makes its
 * own GameDriver, and the helpers read texture load flags, query the provider and reach private
 * fields by reflection.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import activities.ShareActivity;

import com.fruitslice.slicefruit2211.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import ixvinex.game.PrefferHelper;
import ixvinex.game.SoundManagerImpl;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.score.ScoreClientManagerSingleton;
import ixvinex.game.score.StandardScoreClientManager;
import ixvinex.game.setting.SettingActivity;

/** Jobs 13 (settings), 14 (share) and 16 (local scores). */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareScoresTest {
	/**
	 * Provider URI that rows() queries, so the scores are read back through the application's
	 * ContentResolver the way any other reader of the provider would see them.
	 */
	private static final Uri SCORES = Uri.parse("content://com.fruitslice.slicefruit2211/score");

	/**
	 * Set by each test; end() relies on it still being null when GameDriver.atCover failed, so
	 * shared statics are reset even then.
	 */
	private GameDriver game;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	/** Job 13: Sound and Shake are stored and the running game's bomb goes silent; the background choice. */
	@Test
	public void settingsSwitchSoundAndShakeOffAndChangeTheBackground() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Answers control.php with an empty video_ads list, so the game starts with no video ads
		// configured.
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"video_ads\":[]}"));
		// Baseline: with nothing stored, the first background is drawn, so the later BG03 check
		// shows that the setting changed it.
		assertEquals("the first background is drawn", GLTextures.BG01, backgroundDrawn());
		// The SoundPool inside the game's SoundManagerImpl is taken now, before the settings
		// change, so the last check looks at the same pool the bomb would play on.
		ShadowSoundPool pool = shadowOf((SoundPool) field(game.context().sound, SoundManagerImpl.class, "soundPool"));

		game.activity.findViewById(R.id.iv_setting).performClick();
		// Robolectric only records the start, so SettingActivity is built by hand from this intent
		// after the game is paused and stopped, as it would be when covered by another activity.
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		game.controller.pause().stop();
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
		Activity screen = settings.get();
		Switch sound = screen.findViewById(R.id.sw_sound), shake = screen.findViewById(R.id.sw_shake);
		// With nothing stored, both switches start on and background 0 is selected.
		assertTrue(sound.isChecked() && shake.isChecked());
		assertTrue(((RadioButton) screen.findViewById(R.id.rb_background_0)).isChecked());
		sound.performClick();
		shake.performClick();
		screen.findViewById(R.id.rb_background_2).performClick();
		// Each click is written through at once: the preferences hold the new values before the
		// settings screen closes. Radio button 2 stores 2 under config_choose_bg in the
		// achievement_data file.
		assertFalse(PrefferHelper.getPreffer(app, "Sound", true));
		assertFalse(PrefferHelper.getPreffer(app, "Shake", true));
		assertEquals(2, app.getSharedPreferences("achievement_data", Context.MODE_PRIVATE).getInt("config_choose_bg", 0));
		settings.pause().stop().destroy();
		// Restart, start and resume bring the game back to the front, where it picks up the new
		// settings.
		game.controller.restart().start().resume();

		// rb_background_2 selects the third texture, BG03.
		assertEquals("the third background is drawn", GLTextures.BG03, backgroundDrawn());
		startClassic();
		sliceABomb();
		SystemClock.sleep(200); // the sound thread would have played it by now
		// Only the bomb effect is checked; with Sound off it must not be recorded on the pool
		// taken before the change.
		assertFalse("no bomb sound", pool.wasResourcePlayed(R.raw.slice_bomb));
	}

	/** Job 14: the share screen shows the captured picture and sends it as an image. */
	@Test
	public void shareScreenShowsTheCaptureAndSendsItAsAnImage() throws Exception {
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"video_ads\":[]}"));
		startClassic();
		// Left alone, classic reaches game over (84) within 1500 frames.
		assertTrue(game.runUntil(() -> game.screen() == 84, 1500));
		// Drains every intent started so far, so the next one read is the one started by choice
		// 67.
		while (shadowOf(game.activity).getNextStartedActivity() != null) {
			// the score upload (job 19)
		}
		game.choose(67);
		// The choice is acted on in a later frame, so this waits up to 200 frames for the start to
		// be queued.
		assertTrue(game.runUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null, 200));
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		ImageView picture = share.findViewById(R.id.img_share);
		// Same instance, not a copy: the share screen shows GameActivity.bitmap itself.
		assertSame(GameActivity.bitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());
		// Its width equals the decor view's, so the capture covers the whole window.
		assertEquals("the captured screen", game.activity.getWindow().getDecorView().getWidth(), GameActivity.bitmap.getWidth());
		share.findViewById(R.id.btn_share).performClick();
		// The share button wraps an ACTION_SEND in a chooser, and the inner intent is read from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream URI is a file path; decoding that file and comparing widths shows that the
		// PNG holds the captured picture.
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(GameActivity.bitmap.getWidth(), BitmapFactory.decodeFile(png.getPath()).getWidth());
	}

	/** Job 16: each game over stores its score under its mode; a mode keeps at most 45 scores. */
	@Test
	public void gameOverScoresAreKeptPerModeUpTo45() {
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"video_ads\":[]}"));
		startClassic();
		AbstractGameAdapter classic = (AbstractGameAdapter) game.adapter();
		ModesPlay play = new ModesPlay(game);
		// Runs up to 300 frames and cuts only until the first point lands, so the round has a
		// nonzero score and is otherwise left to end by itself.
		for (int i = 0; i < 300 && classic.getScore() == 0; i++) {
			game.frame();
			for (FruitDrawable f : play.cuttable()) {
				if (classic.getScore() == 0) play.cut(f);
			}
		}
		assertTrue(classic.getScore() > 0);
		// With no more cuts the round reaches game over (84), which stores it.
		assertTrue(game.runUntil(() -> game.screen() == 84, 1500));
		// Mode 0 now holds exactly one row, which rows() formats as the score and the stored user
		// name.
		assertEquals(List.of(classic.getScore() + " Me play"), rows(0));

		// one shot (mode 2): its first stage times out
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After back, choosing 18 reaches mode select (85), and 79 starts the one shot round.
		game.choose(18);
		assertTrue(game.runUntil(() -> game.screen() == 85, 200));
		game.choose(79);
		assertTrue(game.runUntil(() -> game.screen() == 79, 200));
		// Up to 3000 frames for the uncut stage to time out and reach game over.
		assertTrue(game.runUntil(() -> game.screen() == 84, 3000));
		assertEquals(List.of("1 Me play"), rows(2));
		assertEquals(1, rows(0).size());

		// Calls the score manager directly, without playing, to fill mode 1 quickly.
		StandardScoreClientManager scores = StandardScoreClientManager.getFactory(ScoreClientManagerSingleton.get());
		// A zero score returns -1 and stores no row.
		assertEquals("a score of 0 is not kept", -1, scores.onGamePlayEnded(0f, 1, "00:00-01/01/2025"));
		// Fifty rounds score 10, 20, ... 500. With 45 kept, the five lowest (10 to 50) are
		// dropped, leaving 500 first and 60 last, best first.
		for (int i = 1; i <= 50; i++) {
			scores.onGamePlayEnded((float) (i * 10), 1, "00:00-01/01/2025");
		}
		assertEquals(45, rows(1).size());
		assertEquals("the best are kept, the lowest dropped", "500 Me play", rows(1).get(0));
		assertEquals("60 Me play", rows(1).get(44));
		// The cap is per mode: modes 0 and 2 keep their single rows.
		assertEquals("other modes untouched", 1, rows(0).size());
		assertEquals(1, rows(2).size());
	}

	/**
	 * The background texture the next frame binds. A texture is read in again when bound while marked unloaded,
	 * so the one of the three that comes back loaded is the one drawn.
	 */
	private int backgroundDrawn() {
		GLTextures textures = game.context().textures;
		int[] backgrounds = { GLTextures.BG01, GLTextures.BG02, GLTextures.BG03 };
		// Clears isLoaded on all three, so no flag left from an earlier frame can count.
		for (int t : backgrounds) textures.getGLTexture(t).isLoaded = false;
		game.frame();
		int drawn = -1;
		for (int t : backgrounds) {
			if (textures.getGLTexture(t).isLoaded) {
				// Fails if two backgrounds reload in the same frame; -1 means none found so far
				// and is also returned when none was drawn.
				assertEquals("one background only", -1, drawn);
				drawn = t;
			}
		}
		return drawn;
	}

	/** "score user" of the stored rows of a mode, best first. */
	private List<String> rows(int mode) {
		// No sort order is passed, so the best-first order comes from the provider itself.
		List<String> out = new ArrayList<>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SCORES,
				new String[] { "score_value", "user_name" }, "mode_id=?", new String[] { String.valueOf(mode) }, null)) {
			while (c.moveToNext()) {
				// score_value is read as a double and cast, dropping any fraction: 150.0 becomes
				// 150.
				out.add((int) c.getDouble(0) + " " + c.getString(1));
			}
		}
		return out;
	}

	/**
	 * Cover choice 18 opens mode select (85), and 81 then starts classic, shown as screen 81; each
	 * step waits up to 200 frames.
	 */
	private void startClassic() {
		game.choose(18);
		assertTrue(game.runUntil(() -> game.screen() == 85, 200));
		game.choose(81);
		assertTrue(game.runUntil(() -> game.screen() == 81, 200));
	}

	/** Plays classic, cutting the fruits so no life is lost, until a bomb flies; then cuts the bomb. */
	private void sliceABomb() {
		ModesPlay play = new ModesPlay(game);
		play.cut(play.waitForBomb());
		// The extra frame lets the game act on the cut.
		game.frame();
	}

	/**
	 * Reads a private field declared on owner, which may be a superclass of the object's runtime
	 * class. getDeclaredField throws NoSuchFieldException if the name is absent.
	 */
	private static Object field(Object o, Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
