package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import ixvinex.game.PrefferHelper;
import ixvinex.game.SoundManager;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Sound and Shake off (the settings' preferences, stored before the game starts): a classic round with
 * slices and a bomb plays no effect and does not vibrate. With them on, ClassicModeTest hears the effects
 * (slices, whooshes, combos, shots, fall-outs, bomb, game over) and feels the vibration.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private GameDriver game;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	@Test
	public void withSoundAndShakeOffARoundPlaysNoEffectAndTheBombDoesNotVibrate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stored before the game is started, so the game starts with them already off.
		PrefferHelper.putPreffer(app, "Sound", false);
		PrefferHelper.putPreffer(app, "Shake", false);
		game = GameDriver.atCover(s -> s.setFields("control.php", ClassicModeTest.NO_VIDEO_ADS));
		ModesPlay play = new ModesPlay(game);
		play.startMode(81);

		// the effects go to the silent manager: no SoundAdapter, hence no SoundPool, was made
		assertSame(SoundManager.getSilent(app), game.context().sound);
		// Read at the end: null there means no SoundAdapter was ever made.
		Field instance = SoundAdapter.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);

		FruitDrawable bomb = play.waitForBomb(); // slicing the fruits meanwhile
		// Taken before the cut, so its milliseconds are only what the bomb asks for.
		ShadowVibrator vibrator = shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
		play.cut(bomb);
		assertTrue(bomb.touched);
		// With Shake off the screen still quakes; only the vibration is left out.
		assertTrue("message 42 shook the screen", (float) ModesPlay.get(game.activity.perspective, "quakeTime") > 0);
		assertEquals("but did not vibrate", 0, vibrator.getMilliseconds());

		assertTrue(play.runUntil(() -> game.screen() == 84, 200));
		assertSame(SoundManager.getSilent(app), game.context().sound);
		// Checked after game over, so the whole round, game over included, made no pool.
		assertNull("no sound pool was ever made", instance.get(null));
	}
}
