/*
 * Plays classic mode through ModesPlay on a GameDriver started at the cover, then checks the
 * score, the lives and the bomb. Values come from the adapter's public score and from private
 * fields read by reflection. Each test starts its own game in startClassic, and end() closes it,
 * so no state carries over between tests. With waitForSounds set, each frame's queued effects are
 * played before the next frame, so the sound pool's shadow records every slice, combo and whoosh
 * sound the assertions look for.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.fruitslice.slicefruit2211.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.ClassicGameAdapter;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Classic mode (81), played from the cover: the points of each fruit, the combo bonus, lives, the bomb,
 * and the game over it leads to, with the sounds and the vibration these make. The server answers with
 * no video ads, so no rewarded video loads and the second chance is never offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {
	/** Points per fruit id (GLModels: 0 strawberry ... 9 orange). */
	static final int[] POINTS = { 3, 2, 2, 1, 2, 1, 2, 2, 2, 2 };
	/** The slice sound resource of each fruit id (tomato, pineapple, coconut and orange share one). */
	static final int[] SLICE_SOUND = { R.raw.slice_strawberry, R.raw.slice_pear, R.raw.slice_kiwifriut,
			R.raw.slice_apple, R.raw.slice_banana, R.raw.slice_watermelon, R.raw.slice_tomato, R.raw.slice_tomato,
			R.raw.slice_tomato, R.raw.slice_tomato };
	/**
	 * Server answer set through setFields before the game starts: an empty video ad list.
	 */
	static final String NO_VIDEO_ADS = "{\"video_ads\":[]}";

	/**
	 * Set by startClassic; it is null if a test fails before the game launched, and then end()
	 * only resets the statics.
	 */
	private GameDriver game;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	private ModesPlay startClassic() {
		game = GameDriver.atCover(s -> s.setFields("control.php", NO_VIDEO_ADS));
		ModesPlay play = new ModesPlay(game);
		play.startMode(81);
		return play;
	}

	private ShadowSoundPool sounds() {
		// The sound pool is a private field of the game's sound object, so it is read by
		// reflection to reach its shadow.
		SoundPool pool = ModesPlay.get(game.context().sound, "soundPool");
		return shadowOf(pool);
	}

	/**
	 * Sums the playbacks of all four blade sounds, so comparing the total before and after a
	 * stroke shows whether any whoosh played, whichever one the game picked.
	 */
	private static int whooshes(ShadowSoundPool s) {
		return s.getResourcePlaybacks(R.raw.wield_normal_middle).size() + s.getResourcePlaybacks(R.raw.wield_normal_high).size()
				+ s.getResourcePlaybacks(R.raw.wield_reverse_middle).size() + s.getResourcePlaybacks(R.raw.wield_reverse_high).size();
	}

	private GameOverMenu gameOver() {
		return ModesPlay.get(game.activity, "gameOverMenu");
	}

	@Test
	public void slicesScoreTheFruitPointsAndThreeOrMoreInOneStrokeAddTheComboBonus() {
		ModesPlay play = startClassic();
		play.waitForSounds = true;
		ClassicGameAdapter classic = (ClassicGameAdapter) game.adapter();
		assertEquals(0, classic.getScore());
		ShadowSoundPool sounds = sounds();

		Set<Integer> singles = new HashSet<>();
		int combos = 0, fast = 0;
		// Stops once two fruit kinds were cut alone, one combo was made and one fast stroke was
		// seen, or after 2000 frames; the asserts after the loop then report which goal was
		// missing.
		for (int i = 0; i < 2000 && (singles.size() < 2 || combos == 0 || fast == 0); i++) {
			play.frame();
			assertEquals("the round ended before the cuts were seen", 81, game.screen());
			List<FruitDrawable> ok = play.cuttable();
			boolean falling = false;
			for (FruitDrawable f : ok) falling |= f.getSpeedY() < 0;
			// wait while a volley rises, so its fruits can be taken in one stroke
			if (ok.isEmpty() || ok.size() < 3 && !falling) continue;
			// With three or more fruits in reach, one stroke visits them all to make a combo;
			// otherwise only the first is taken, as a single cut.
			List<FruitDrawable> targets = ok.size() >= 3 ? ok : ok.subList(0, 1);
			// Example: singles holds {0, 3}, fast is 0 and there is one target, so the step is 25,
			// which is at least 20 and makes a whoosh; every other stroke uses 15, which makes
			// none.
			float step = targets.size() == 1 && singles.size() >= 2 && fast == 0 ? 25 : 15;

			// Taken before the stroke because fruits() leaves out touched fruits; afterwards their
			// touched flags show everything the stroke cut, targeted or not.
			List<FruitDrawable> flying = game.fruits();
			int before = classic.getScore(), whooshesBefore = whooshes(sounds);
			play.stroke(targets, step);
			List<FruitDrawable> cut = new ArrayList<>();
			for (FruitDrawable f : flying) if (f.touched) cut.add(f);
			play.runUntil(() -> false, 5); // the combo closes 3 frames after the last cut

			int points = 0;
			for (FruitDrawable f : cut) {
				assertFalse(f.isBomb());
				points += POINTS[f._fruitId];
				assertTrue("slice sound of fruit " + f._fruitId, sounds.wasResourcePlayed(SLICE_SOUND[f._fruitId]));
			}
			// Example: a strawberry (3), a pear (2) and an apple (1) give 6 points plus the 5
			// bonus, 11 in all; a fourth fruit raises the bonus to 10.
			int bonus = cut.size() > 3 ? 10 : cut.size() == 3 ? 5 : 0;
			assertEquals("cut " + cut.size() + " fruits", before + points + bonus, classic.getScore());
			if (cut.size() > 3) assertTrue(sounds.wasResourcePlayed(R.raw.super_combo));
			if (cut.size() == 3) assertTrue(sounds.wasResourcePlayed(R.raw.combo));
			if (step < 20) assertEquals("a slow stroke makes no whoosh", whooshesBefore, whooshes(sounds));
			if (cut.size() >= 3) combos++;
			// Fast single cuts are left out, so every kind counted here was cut by a slow stroke.
			if (cut.size() == 1 && step < 20) singles.add(cut.get(0)._fruitId);
			if (step >= 20 && !cut.isEmpty()) {
				assertTrue("a fast stroke whooshes", whooshes(sounds) > whooshesBefore);
				fast++;
			}
		}
		assertTrue("single cuts of two kinds of fruit: " + singles, singles.size() >= 2);
		assertTrue("a stroke through 3 or more fruits", combos > 0);
		assertTrue(fast > 0);
		assertTrue("fruits are shot with their sound", sounds.wasResourcePlayed(R.raw.shoot));
	}

	@Test
	public void eachUncutFruitThatFallsCostsALifeAndTheLastOneEndsTheRound() {
		ModesPlay play = startClassic();
		play.waitForSounds = true;
		ClassicGameAdapter classic = (ClassicGameAdapter) game.adapter();
		// Holds the life count the screen shows; it is compared with mLife on each frame.
		Object lifeFrame = ModesPlay.get(classic, "mLifeFrame");
		assertEquals(3, (int) ModesPlay.get(classic, "mLife"));

		List<FruitDrawable> flying = new ArrayList<>();
		int fallen = 0;
		for (int i = 0; i < 1500 && game.screen() == 81; i++) {
			play.frame();
			List<FruitDrawable> now = game.fruits();
			for (FruitDrawable f : flying) {
				// No stroke is made in this test, so each fruit that left the list since the last
				// frame has fallen.
				if (!now.contains(f)) {
					if (!f.isBomb()) fallen++; // a bomb that falls costs no life
				}
			}
			flying = now;
			// Fruits can keep leaving after the third fall, so the expected count is clamped at 0.
			int lives = Math.max(0, 3 - fallen);
			assertEquals(lives, (int) ModesPlay.get(classic, "mLife"));
			if (game.screen() == 81) assertEquals(lives, (int) ModesPlay.get(lifeFrame, "life"));
		}
		assertTrue(fallen >= 3);
		assertEquals("message 35 opens game over", 84, game.screen());
		assertEquals(81, gameOver().getPreviousMenu());
		// Nothing was cut, so the round ends with 0 points.
		assertEquals(0, gameOver().getScore());
		assertTrue(sounds().wasResourcePlayed(R.raw.fruit_fallout));
		assertTrue(sounds().wasResourcePlayed(R.raw.gameover));
	}

	@Test
	public void aBombSliceShakesVibratesWipesTheScreenAndEndsTheRound() {
		ModesPlay play = startClassic();
		play.waitForSounds = true;
		ClassicGameAdapter classic = (ClassicGameAdapter) game.adapter();
		ShadowVibrator vibrator = shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(PrefferHelper.getPreffer(game.activity, "Shake", true));

		// waitForBomb cuts other fruits on the way, so the score may already be above 0 when the
		// bomb comes.
		FruitDrawable bomb = play.waitForBomb();
		assertEquals(0, vibrator.getMilliseconds());
		play.cut(bomb);
		assertTrue(bomb.touched);
		// Taken right after the bomb cut, so the later checks show that nothing after it changes
		// the score.
		int score = classic.getScore();

		// message 42: the screen shakes and the phone vibrates 580 ms
		assertEquals(580, vibrator.getMilliseconds());
		assertTrue((float) ModesPlay.get(game.activity.perspective, "quakeTime") > 0);
		assertTrue(game.context().touchLayer.disableTouch);
		assertTrue(sounds().wasResourcePlayed(R.raw.slice_bomb));
		// the laser, then the white mask; when it is full the fruits are wiped and message 40 stops the shake
		assertTrue(play.runUntil(() -> (int) ModesPlay.get(classic, "status") == 3, 40));
		assertTrue(game.fruits().isEmpty());
		assertEquals(0f, (float) ModesPlay.get(game.activity.perspective, "quakeTime"), 0f);
		assertTrue(sounds().wasResourcePlayed(R.raw.gameover));
		assertEquals(score, classic.getScore());

		assertTrue("message 35 opens game over", play.runUntil(() -> game.screen() == 84, 150));
		assertEquals(81, gameOver().getPreviousMenu());
		// The game-over menu shows the score as it stood when the bomb was cut.
		assertEquals(score, gameOver().getScore());
	}
}
