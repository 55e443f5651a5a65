/*
 * Plays a whole time-mode round frame by frame. It checks the shown seconds against the game's
 * timer, checks that no bomb ever appears, and checks that the final score is the sum of the
 * points of each fruit sliced. Slices are spaced at least 300 ms apart and stop before 147 s. Both
 * the game-over menu and the stored best must show that sum.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.model.Timer;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Time mode (82), played from the cover: 150 s on the clock (3000 frames of 50 ms), no bombs, no lives;
 * every kind of fruit sliced scores its points; at 0, message 131 opens game over.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeModeTest {
	private GameDriver game;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	@Test
	public void theClockRunsFor150SecondsWithoutBombsWhileEachFruitSlicedScoresItsPoints() {
		game = GameDriver.atCover();
		ModesPlay play = new ModesPlay(game);
		play.startMode(82);
		TimeGameAdapter time = (TimeGameAdapter) game.adapter();
		assertEquals(0, time.getScore());
		Object clock = ModesPlay.get(time, "timeFrame");
		Timer timer = ModesPlay.get(time, "timer");
		assertEquals(150, (int) ModesPlay.get(clock, "seconds"));

		int expected = 0, fruits = 0;
		boolean[] kinds = new boolean[10];
		long lastCut = 0, end = -1;
		// The 160000 ms cap ends the loop if game over never comes.
		while (game.screen() == 82 && timer.getTimePass() < 160000) {
			play.frame();
			long t = timer.getTimePass();
			if ((int) ModesPlay.get(time, "status") == 0) {
				// While status is 0 the seconds round up: at 1 ms, (150000 - 1 + 999) / 1000 =
				// 150; at 149001 ms it is 1.
				assertEquals("seconds left at " + t + " ms", (150000 - t + 999) / 1000, (int) ModesPlay.get(clock, "seconds"));
			} else if (end < 0) {
				// The first frame with another status records when the clock ran out.
				end = t;
			}
			for (FruitDrawable f : game.fruits()) {
				assertFalse("no bomb in time mode", f.isBomb());
				fruits++;
			}
			// a slice now and then (apart, so no combo): each scores its fruit's points
			if (end < 0 && t - lastCut >= 300 && t < 147000) {
				for (FruitDrawable f : game.fruits()) {
					// Cuts only a fruit that canCut allows, and the break keeps it to one slice
					// per pass.
					if (!play.canCut(f, true)) continue;
					play.cut(f);
					assertTrue("the slice cuts fruit " + f._fruitId, f.touched);
					expected += ClassicModeTest.POINTS[f._fruitId];
					kinds[f._fruitId] = true;
					lastCut = timer.getTimePass();
					break;
				}
			}
		}
		assertTrue(fruits > 0);
		for (int id = 0; id < 10; id++) assertTrue("a fruit of kind " + id + " was sliced", kinds[id]);
		// Frames advance the timer in 50 ms steps, so the end falls exactly on 150000.
		assertEquals("time is up at 150 s", 150000, end);
		assertEquals(0, (int) ModesPlay.get(clock, "seconds"));
		assertEquals(expected, time.getScore());
		assertEquals("message 131 opens game over", 84, game.screen());
		GameOverMenu over = ModesPlay.get(game.activity, "gameOverMenu");
		assertEquals(82, over.getPreviousMenu());
		assertEquals(expected, over.getScore());
		// zen_highscore is the key under which this mode's best is stored.
		assertEquals(expected, PrefferHelper.getPreffer(game.activity, "zen_highscore", 0));
	}
}
