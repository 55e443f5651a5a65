package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskHelperAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitTask;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.fruitcut3d.fruit.shot.TaskManager;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.utils.Utils;

/**
 * One-shot mode (79), played from the cover: each task asks for some fruits, cut in one stroke and judged
 * when the finger leaves the screen; six tasks pass a stage; when a stage's time runs out, message 140
 * opens game over with the stage reached as the score. The stored best (task_maxstage) comes from the
 * server stand-in after loading.
 */
@RunWith(RobolectricTestRunner.class)
public class OneShotModeTest {
	private static final float STEP = 10; // swipes of 6 moves of 10: across a fruit from 30 left to 30 right

	private GameDriver game;
	private ModesPlay play;
	private TaskGameAdapter task;
	private TaskManager manager;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	private void startOneShot(int best) {
		// The best-score sync answers with this best and a play count of 3; the stored count
		// reaching 3 shows the sync has run.
		game = GameDriver.atCover(s -> s.setAnswer("rank_details.php",
				"{\"data\":{\"score\":\"" + best + "\",\"count_play\":\"3\"}}"));
		assertTrue("the bests were synced", game.waitFor(
				() -> PrefferHelper.getPreffer(game.activity, "count_play_oneshot", 0) == 3, 10000));
		assertEquals(best, PrefferHelper.getPreffer(game.activity, "task_maxstage", 0));
		play = new ModesPlay(game);
		play.startMode(79);
		task = (TaskGameAdapter) game.adapter();
		manager = ModesPlay.get(task, "_taskManager");
		assertEquals("the stored best is loaded", best, task.getHighScore());
		assertEquals(0, manager.currentStage());
		assertEquals(0, manager.currentTask());
	}

	/** How many of each fruit id the current task still asks for. */
	private int[] asked() {
		FruitTask t = ModesPlay.get(task, "_task");
		int[] left = new int[10];
		// Counts per fruit id; e.g. a task of ids 2, 2, 5 gives left[2] = 2 and left[5] = 1.
		for (int i = 0; i < t.getFruitCount(); i++) left[t.getFruitid()[i]]++;
		return left;
	}

	/** No fruit the task does not want (or a bomb) is near the line a swipe across f takes. */
	private boolean clear(FruitDrawable f, int[] left) {
		for (FruitDrawable o : game.fruits()) {
			// Only fruits within 3 * STEP + 40 = 70 units in x and 40 in y of f can be near the
			// swipe line.
			if (o == f || Math.abs(o.getX() - f.getX()) > 3 * STEP + 40 || Math.abs(o.getY() - f.getY()) > 40) continue;
			// f itself uses one of its kind, so a neighbour of the same kind needs 2 left; e.g.
			// with left[3] = 1, two id-3 fruits side by side are not clear.
			int room = o._fruitId == f._fruitId ? 2 : 1;
			if (o.isBomb() || left[o._fruitId] < room) return false;
		}
		return true;
	}

	/**
	 * Plays the current task: the finger goes down when the task's fruits come and cuts each one as it can
	 * be reached, without lifting; it is lifted once all are cut (the task passes) or when the volley is
	 * gone (the task starts again with the next volley). Returns whether the task was passed.
	 */
	private boolean playTask() {
		int index = manager.currentTask(), stage = manager.currentStage();
		int[] left = asked();
		int needed = 0;
		for (int n : left) needed += n;
		boolean down = false, seen = false;
		for (int i = 0; i < 300 && needed > 0; i++) {
			FruitDrawable next = null;
			for (FruitDrawable f : game.fruits()) {
				// When several fruits qualify, the last one in the list is taken.
				if (!f.isBomb() && left[f._fruitId] > 0 && play.canCut(f) && clear(f, left)) next = f;
			}
			seen |= !game.fruits().isEmpty();
			if (next == null) {
				// Once fruits have been seen, the volley is over when none is flying and the
				// shooter has no launches pending.
				if (seen && game.fruits().isEmpty() && game.context().shooter.getRequestSize() == 0) break; // the volley is gone
				play.frame();
				continue;
			}
			if (!down) {
				play.down(next, STEP);
				down = true;
			}
			List<FruitDrawable> flying = game.fruits();
			play.swipe(next, STEP);
			boolean mistake = false;
			for (FruitDrawable f : flying) {
				if (f.touched) {
					// A cut of a fruit the task no longer asks for fails the task.
					mistake |= left[f._fruitId] == 0;
					left[f._fruitId]--;
					needed--;
				}
			}
			if (mistake) break; // lifted below: the task starts again
		}
		if (down) play.up();
		// Status 0 is reached once the judged task is done.
		play.runUntil(() -> (int) ModesPlay.get(task, "status") == 0, 100);
		// Passed when the task or the stage index moved on.
		return manager.currentTask() != index || manager.currentStage() != stage;
	}

	@Test
	public void underABestOf10TheHelperPlaysStagesOfSixTasksAndAGameBelowTheBestKeepsIt() {
		startOneShot(5);
		// A stored best under 10 gives the helper adapter.
		assertTrue(task instanceof TaskHelperAdapter);
		Object tip = ModesPlay.get(task, "currentTip");
		assertFalse("the tip shows at the start", ModesPlay.get(tip, "isFinish"));
		assertTrue(play.runUntil(() -> (boolean) ModesPlay.get(tip, "isFinish"), 100));

		// a stroke through a fruit the task does not ask for: the tip comes back and the task is not passed
		FruitDrawable stray = null;
		for (int i = 0; i < 300 && stray == null; i++) {
			play.frame();
			int[] left = asked();
			for (FruitDrawable f : game.fruits()) {
				// With alone set, the stroke can cut the stray fruit only.
				if (left[f._fruitId] == 0 && play.canCut(f, true)) stray = f;
			}
		}
		assertTrue("a fruit the task does not ask for came", stray != null);
		play.cut(stray);
		assertTrue(stray.touched);
		assertFalse("the tip is back", ModesPlay.get(tip, "isFinish"));
		assertEquals(0, manager.currentTask());

		// six tasks pass stage 1
		while (manager.currentStage() == 0) {
			assertEquals("stage 1 timed out", 79, game.screen());
			playTask();
		}
		assertEquals("stage 2 reached", 1, manager.currentStage());
		assertEquals(0, manager.currentTask());

		// no more cuts: the stage's time runs out
		assertTrue("message 140 opens game over", play.runUntil(() -> game.screen() == 84, 1300));
		GameOverMenu over = ModesPlay.get(game.activity, "gameOverMenu");
		assertEquals(79, over.getPreviousMenu());
		// Stage index 1 reached, so the score is 2.
		assertEquals("the score is the stage reached", 2, over.getScore());
		assertFalse("2 is no new best", ModesPlay.get(over, "newRecord"));
		assertEquals(5, (int) ModesPlay.get(over, "bestscore"));
		assertEquals("the stored best stays", 5, PrefferHelper.getPreffer(game.activity, "task_maxstage", 0));
	}

	@Test
	public void fromABestOf10TheFullModeIsPlayed() {
		Context app = RuntimeEnvironment.getApplication();
		// A matching hash, so the stored best of 12 is not reported; the sync then answers 12 as
		// well.
		PrefferHelper.putPreffer(app, "task_maxstage", 12);
		PrefferHelper.putPreffer(app, "ty", Utils.hashHighScore(12));
		startOneShot(12);
		// A best of 10 or more gives the plain adapter, not the helper.
		assertSame(TaskGameAdapter.class, task.getClass());
	}
}
