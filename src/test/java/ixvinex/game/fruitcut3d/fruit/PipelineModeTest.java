package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.PrefferHelper;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.fruit.adapter.PipelineGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PipelineHelperAdapter;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.fruitcut3d.pool.BeltFruit;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Pipeline mode (83), played from the cover. The stored best comes from the server stand-in
 * (rank_details.php after loading): under 100 the helper variant is played, from 100 the full mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PipelineModeTest {
	private GameDriver game;
	private ModesPlay play;
	private PipelineGameAdapter pipe;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
		// the helper shows its first and hurry tips once per process
		PipelineHelperAdapter.showFirstHelp = false;
		PipelineHelperAdapter.showHurryHelp = false;
	}

	/** Cover with the given best (and 3 games played) from the server for every mode, then pipeline. */
	private void startPipeline(int best) {
		// Every mode gets the same answer. A pipeline play count of 3 therefore shows that the
		// sync has written this mode.
		game = GameDriver.atCover(s -> s.setAnswer("rank_details.php",
				"{\"data\":{\"score\":\"" + best + "\",\"count_play\":\"3\"}}"));
		assertTrue("the bests were synced", game.waitFor(
				() -> PrefferHelper.getPreffer(game.activity, "count_play_pipline", 0) == 3, 10000));
		assertEquals(best, PrefferHelper.getPreffer(game.activity, "pipeline_highscore", 0));
		play = new ModesPlay(game);
		// Started only after the sync, so the adapter reads the synced best as its high score.
		play.startMode(83);
		pipe = (PipelineGameAdapter) game.adapter();
		assertEquals(0, pipe.getScore());
		assertEquals(best, pipe.getHighScore());
	}

	private ListBuffer<BeltFruit> belt() {
		return ModesPlay.get(pipe, "mBeltShowing");
	}

	/** Frames until a fruit can be cut alone whose id is (or is not) the one at the head of the belt. */
	private FruitDrawable waitForFruit(boolean head) {
		// Capped at 600 frames; the screen is checked on each one so a game over fails at once.
		for (int i = 0; i < 600; i++) {
			play.frame();
			assertEquals(83, game.screen());
			ListBuffer<BeltFruit> belt = belt();
			// An empty belt has no head to compare against.
			if (belt.size() == 0) continue;
			int id = belt.get(0).mFruitId;
			for (FruitDrawable f : game.fruits()) {
				if ((f._fruitId == id) == head && play.canCut(f, true)) return f;
			}
			// while a wrong fruit is awaited the right ones are cut, so the belt does not fill up meanwhile
			for (FruitDrawable f : game.fruits()) {
				if (!head && f._fruitId == id && play.canCut(f, true)) {
					play.cut(f);
					play.runUntil(() -> false, 8); // past the combo window
					break;
				}
			}
		}
		throw new AssertionError("no " + (head ? "right" : "wrong") + " fruit came");
	}

	/** How far the belt scrolls in one frame (its texture offset wraps at one tile). */
	private float beltStep() {
		Object frame = ModesPlay.get(pipe, "beltFrame");
		float tile = ModesPlay.get(pipe, "beltMinX");
		float x0 = ModesPlay.get(frame, "x");
		play.frame();
		float x1 = ModesPlay.get(frame, "x");
		// The texture offset wraps at one tile, and Java's % keeps the sign. The double modulo
		// maps the difference into [0, tile). Example: tile 1, x0 0.1, x1 0.9 gives (-0.8 % 1 + 1)
		// % 1 = 0.2, a step across the wrap.
		return ((x0 - x1) % tile + tile) % tile;
	}

	@Test
	public void underABestOf100TheHelperShowsItsTipsAndOnlyTheFruitAtTheBeltHeadScores() {
		PipelineHelperAdapter.showFirstHelp = false;
		startPipeline(40);
		assertTrue(pipe instanceof PipelineHelperAdapter);
		Object[] tips = ModesPlay.get(pipe, "_all"); // 0 first, 1 hurry, 2 wrong
		// Sixty frames with no cut.
		play.runUntil(() -> false, 60);
		assertSame("the first tip stays up until the first right cut", tips[0], ModesPlay.get(pipe, "currentTip"));
		assertFalse(ModesPlay.get(tips[0], "isFinish"));

		FruitDrawable right = waitForFruit(true);
		List<BeltFruit> before = new ArrayList<>();
		// The copy keeps the order from before the cut. Every item must then sit one place nearer
		// the head.
		for (int i = 0; i < belt().size(); i++) before.add(belt().get(i));
		play.cut(right);
		assertTrue(right.touched);
		assertEquals("the head of the belt scores its points", ClassicModeTest.POINTS[right._fruitId], pipe.getScore());
		for (int i = 1; i < before.size(); i++) assertSame("the head left the belt", before.get(i), belt().get(i - 1));
		assertTrue("the first tip goes", play.runUntil(() -> (boolean) ModesPlay.get(tips[0], "isFinish"), 80));

		// Measured after the first tip is gone and before any wrong cut, as the baseline for the
		// speed-up.
		float normal = beltStep();
		FruitDrawable wrong = waitForFruit(false);
		int score = pipe.getScore();
		BeltFruit head = belt().get(0);
		play.cut(wrong);
		assertTrue(wrong.touched);
		assertEquals("a fruit that is not at the head does not score", score, pipe.getScore());
		assertSame(head, belt().get(0));
		assertSame("the wrong tip", tips[2], ModesPlay.get(pipe, "currentTip"));
		assertFalse(ModesPlay.get(tips[2], "isFinish"));
		float punished = beltStep();
		// The wrong cut must more than double the step, not just change it.
		assertTrue("the belt speeds up after a wrong cut: " + normal + " -> " + punished, punished > 2 * normal);
		assertEquals(83, game.screen());
	}

	@Test
	public void fromABestOf100TheFullModeIsPlayedAndAFullBeltEndsItWithItsScore() {
		startPipeline(150);
		assertSame(PipelineGameAdapter.class, pipe.getClass());
		assertSame("the adapter played is the one game over reads", pipe, ModesPlay.get(game.activity, "pipelineAdapter"));

		int expected = 0;
		// Stops at 4 points or more. The expected score sums each cut fruit's points, so it may
		// pass 4.
		while (expected < 4) {
			FruitDrawable right = waitForFruit(true);
			play.cut(right);
			play.runUntil(() -> false, 8); // past the combo window
			assertTrue(right.touched);
			expected += ClassicModeTest.POINTS[right._fruitId];
			assertEquals(expected, pipe.getScore());
		}
		// no more cuts: the belt fills up, stays full and the game ends
		assertTrue(play.runUntil(() -> (int) ModesPlay.get(pipe, "lockCount") >= 6, 600));
		assertTrue("message 153 opens game over", play.runUntil(() -> game.screen() == 84, 300));
		GameOverMenu over = ModesPlay.get(game.activity, "gameOverMenu");
		assertNotNull(over);
		// Game over records pipeline (83) as the screen it came from.
		assertEquals(83, over.getPreviousMenu());
		assertEquals("game over shows the score of the game played", expected, over.getScore());
		assertFalse("no new best", ModesPlay.get(over, "newRecord"));
		// A few points cannot reach 150, so the synced best is both shown and kept stored.
		assertEquals(150, (int) ModesPlay.get(over, "bestscore"));
		assertEquals(150, PrefferHelper.getPreffer(game.activity, "pipeline_highscore", 0));
	}
}
