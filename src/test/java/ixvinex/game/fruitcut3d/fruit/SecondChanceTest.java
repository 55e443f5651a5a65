package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import activities.handler.AdsHandler;
import com.fruitslice.slicefruit2211.R;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Job 24: the second chance in classic mode, with the rewarded video of the server's config (admob,
 * which rewards on the stand-in). Yes plays it; the game stays on the pause view until resume.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondChanceTest {
	private GameDriver game;
	private View panel;

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	@Test
	public void aSlicedBombOffersTheVideoYesGoesOnNoEndsTheRound() {
		startClassic();
		// Up to 3000 frames of slicing every fruit until a bomb brings up the offer.
		assertTrue(play(true, () -> panel.getVisibility() == View.VISIBLE, 3000));
		assertOffer(R.string.text_slice_bomb, 3);
		yes();
		resume();

		// the round went on: another bomb can be sliced, and it is offered with one chance fewer
		assertTrue(play(true, () -> panel.getVisibility() == View.VISIBLE, 3000));
		assertOffer(R.string.text_slice_bomb, 2);
		View no = game.activity.findViewById(R.id.btn_no);
		// The finger lifts 200 px to the right of where it went down. The button must not treat
		// that as a tap, so the offer and the pause stay.
		touch(no, 10, 10, 10 + 200); // a drag off the button is no tap
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(77, game.screen());
		touch(no, 10, 10, 10);
		assertEquals(View.GONE, panel.getVisibility());
		// No resumes play first. The sliced bomb then ends the round a few frames later.
		assertEquals(81, game.screen()); // resumed, and the bomb ends the round
		assertTrue(game.runUntil(() -> game.screen() == 84, 300));
	}

	@Test
	public void theLastLifeOffersTheVideoThreeTimesThenTheRoundEnds() {
		startClassic();
		// left follows the chances the offer text shows: 3, 2, then 1.
		for (int left = 3; left >= 1; left--) {
			assertTrue(play(false, () -> panel.getVisibility() == View.VISIBLE, 3000));
			assertOffer(R.string.text_zero_heart, left);
			yes();
			resume();
			sliceOneFruit(); // lives come back: the next cut leaves one
		}
		// the three chances are used: losing the last life ends the round without an offer
		assertTrue(play(false, () -> game.screen() == 84 || panel.getVisibility() == View.VISIBLE, 3000));
		assertEquals(84, game.screen());
		assertEquals(View.GONE, panel.getVisibility());

		// a new round (retry on game over) has three chances again; closing the offer ends it
		pressButton(66, () -> game.screen() == 81);
		assertTrue(play(false, () -> panel.getVisibility() == View.VISIBLE, 3000));
		assertOffer(R.string.text_zero_heart, 3);
		touch(game.activity.findViewById(R.id.img_close), 5, 5, 5);
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(game.runUntil(() -> game.screen() == 84, 300));
	}

	private void startClassic() {
		game = GameDriver.atCover();
		// Without a loaded rewarded video no offer would appear at all.
		assertTrue(game.waitFor(() -> AdsHandler.getInstance().isTurnOn(), 10000)); // the rewarded video is loaded
		panel = game.activity.findViewById(R.id.second_chance);
		pressButton(18, () -> game.screen() == 85);
		pressButton(81, () -> game.screen() == 81);
	}

	/** Frames until the condition holds; with slice, every fruit (bombs too) is cut as it comes up. */
	private boolean play(boolean slice, BooleanSupplier until, int max) {
		for (int i = 0; i < max; i++) {
			if (until.getAsBoolean()) return true;
			game.frame();
			if (slice) {
				for (FruitDrawable f : game.fruits()) {
					// Slicing happens only while screen 81 is up, so no cut lands once an offer
					// has paused the game.
					if (game.screen() == 81 && f.getY() > -150) game.sliceAcross(f);
				}
			}
		}
		// Checked once more after the last frame.
		return until.getAsBoolean();
	}

	/** Cuts one fruit with no bomb near it (waiting for one if need be). */
	private void sliceOneFruit() {
		for (int i = 0; i < 600; i++) {
			for (FruitDrawable f : game.fruits()) {
				// A fruit with a bomb close to it is skipped, so the stroke across it does not
				// also hit the bomb.
				if (!f.isBomb() && f.getY() > -150 && !bombNear(f)) {
					game.sliceAcross(f);
					return;
				}
			}
			game.frame();
		}
		throw new AssertionError("no fruit to cut");
	}

	private boolean bombNear(FruitDrawable f) {
		for (FruitDrawable b : game.fruits()) {
			if (b.isBomb() && Math.abs(b.getX() - f.getX()) < 150 && Math.abs(b.getY() - f.getY()) < 100) return true;
		}
		return false;
	}

	private void assertOffer(int text, int left) {
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Reason string, chances left and the "view" string joined by single spaces.
		assertEquals(game.activity.getString(text) + " " + left + " " + game.activity.getString(R.string.view),
				((TextView) game.activity.findViewById(R.id.lbl_content)).getText().toString());
		assertEquals(77, game.screen()); // the game is paused behind the offer
	}

	/** Yes: the video plays and rewards; the panel goes, the game stays paused. */
	private void yes() {
		game.activity.findViewById(R.id.btn_yes).performClick();
		game.idle();
		assertEquals(game.activity.getString(R.string.can_continue), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(77, game.screen());
		// Reset so that the next yes() reads its own toast, not this one.
		ShadowToast.reset();
	}

	private void resume() {
		game.activity.findViewById(R.id.pauseview_resume).performClick();
		game.idle();
		assertEquals(81, game.screen());
	}

	/** A finger down at (x, y) and up at (upX, y) on the view (OnTouchClickListener buttons). */
	private void touch(View v, float x, float y, float upX) {
		long t = SystemClock.uptimeMillis();
		// Up comes 80 ms after down, at upX on the same y. Both events are recycled once
		// dispatched.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, upX, y, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		// Runs the handlers the button posted before the caller checks the panel.
		game.idle();
	}

	private void pressButton(int id, BooleanSupplier until) {
		game.choose(id);
		assertTrue("after button " + id, game.runUntil(until, 200));
	}
}
