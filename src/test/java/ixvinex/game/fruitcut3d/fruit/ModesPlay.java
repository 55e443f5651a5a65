package ixvinex.game.fruitcut3d.fruit;

import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ixvinex.game.GameSettings;
import ixvinex.game.model3d.FruitDrawable;

/**
 * What the mode tests share: the way from the cover to a game mode, a finger stroke that visits chosen
 * fruits one after another without lifting, and a look at the game's private state.
 */
final class ModesPlay {
	private final GameDriver game;
	private float fingerX, fingerY;
	/** When set, every frame waits for the sound thread to play what the frame queued (see frame()). */
	boolean waitForSounds;

	ModesPlay(GameDriver game) {
		this.game = game;
	}

	/**
	 * One frame. The sound thread plays at most 5 effects of what was queued since its last look (10 ms
	 * ago) and drops the rest; with waitForSounds each frame's effects are played before the next frame.
	 */
	void frame() {
		game.frame();
		if (waitForSounds) {
			Object sound = game.context().sound;
			// The sound thread has caught up when _linkHead and _current are the same node; waits
			// up to 2000 ms.
			game.waitFor(() -> get(sound, "_linkHead") == get(sound, "_current"), 2000);
		}
	}

	/** Frames until the condition holds, at most max; false when it never did. */
	boolean runUntil(BooleanSupplier condition, int max) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			frame();
		}
		return condition.getAsBoolean();
	}

	/** From the cover: start (18), then the mode's button on the mode select screen. */
	void startMode(int mode) {
		game.choose(18);
		if (!game.runUntil(() -> game.screen() == 85, 200)) {
			throw new AssertionError("mode select not reached, screen " + game.screen());
		}
		game.choose(mode);
		if (!game.runUntil(() -> game.screen() == mode, 200)) {
			throw new AssertionError("mode " + mode + " not reached, screen " + game.screen());
		}
	}

	/**
	 * One stroke (finger down ... up) that cuts the given fruits in turn, see swipe. step is the length of
	 * each swipe move (20 or more makes a blade whoosh).
	 */
	void stroke(List<FruitDrawable> targets, float step) {
		down(targets.get(0), step);
		for (FruitDrawable f : targets) {
			// The first target is always swiped; the others have moved since they were chosen, so
			// they are checked again.
			if (f == targets.get(0) || canCut(f)) { // frames have passed since the others were chosen
				swipe(f, step);
			}
		}
		up();
	}

	/** A stroke across one fruit, too slow for a blade whoosh. */
	void cut(FruitDrawable f) {
		stroke(List.of(f), 15);
	}

	/** The finger goes down to the left of the fruit. */
	void down(FruitDrawable f, float step) {
		// 3 steps left of the fruit: 45 units for a step of 15.
		fingerX = f.getX() - 3 * step;
		fingerY = f.getY();
		touch(MotionEvent.ACTION_DOWN, fingerX, fingerY);
	}

	/**
	 * With the finger down: it glides to the left of the fruit too slowly to leave a trail (moves under the
	 * game's minimum step), then swipes across the fruit where it is now, in 6 moves of step; a frame runs
	 * after the swipe so the game sees the cut. Then the finger glides above the screen and makes 5 short
	 * moves there: the game tests only the newest 5 points of the trail, so the swipe cuts nothing more in
	 * the 220 ms its points live on.
	 */
	void swipe(FruitDrawable f, float step) {
		// Six moves of step from 3 steps left end 3 steps right: with step 15, from 45 left of the
		// fruit to 45 right.
		glide(f.getX() - 3 * step, f.getY());
		for (int i = 0; i < 6; i++) {
			fingerX += step;
			touch(MotionEvent.ACTION_MOVE, fingerX, fingerY);
		}
		frame();
		// 100 units above the top edge, where no fruit can be hit.
		glide(fingerX, GameSettings.screenHeight / 2f + 100);
		for (int i = 0; i < 5; i++) {
			// Five 5-unit moves fill the newest 5 trail points with points off the screen.
			fingerX -= 5;
			touch(MotionEvent.ACTION_MOVE, fingerX, fingerY);
		}
	}

	/** The finger leaves the screen; a frame runs. */
	void up() {
		touch(MotionEvent.ACTION_UP, fingerX, fingerY);
		frame();
	}

	private void glide(float x, float y) {
		float dx = x - fingerX, dy = y - fingerY;
		// Moves of at most 3.5 units, under the game's minimum step, so gliding leaves no trail.
		int n = (int) Math.ceil(Math.hypot(dx, dy) / 3.5);
		float sx = fingerX, sy = fingerY;
		for (int i = 1; i <= n; i++) {
			fingerX = sx + dx * i / n;
			fingerY = sy + dy * i / n;
			touch(MotionEvent.ACTION_MOVE, fingerX, fingerY);
		}
	}

	void touch(int action, float x, float y) {
		game.touch(action, x, y);
	}

	/**
	 * A fruit (not a bomb, nor a menu button left over) well inside the screen, with no bomb near the line a
	 * swipe across it takes.
	 */
	boolean canCut(FruitDrawable f) {
		return canCut(f, false);
	}

	/** As canCut; with alone, no other fruit either is near the line, so the swipe cuts this fruit only. */
	boolean canCut(FruitDrawable f, boolean alone) {
		// userData above 0 marks a menu button; a fruit must be 50 units inside the side edges,
		// with y from -105 to 130.
		if (f.isBomb() || f.userData > 0 || Math.abs(f.getX()) > GameSettings.screenWidth / 2f - 50 || f.getY() < -105 || f.getY() > 130) {
			return false;
		}
		for (FruitDrawable o : game.fruits()) {
			// The box is 90 units either way in x and 45 either way in y around the fruit.
			if (o != f && (alone || o.isBomb()) && Math.abs(o.getX() - f.getX()) < 90 && Math.abs(o.getY() - f.getY()) < 45) {
				return false;
			}
		}
		return true;
	}

	/** The flying fruits canCut allows. */
	List<FruitDrawable> cuttable() {
		List<FruitDrawable> list = new ArrayList<>();
		for (FruitDrawable f : game.fruits()) {
			if (canCut(f)) {
				list.add(f);
			}
		}
		return list;
	}

	/** Classic mode: frames until a bomb flies within reach, cutting the fruits meanwhile to keep the lives. */
	FruitDrawable waitForBomb() {
		for (int i = 0; i < 3000; i++) {
			frame();
			if (game.screen() != 81) {
				throw new AssertionError("the round ended before a bomb came, screen " + game.screen());
			}
			for (FruitDrawable f : game.fruits()) {
				if (f.isBomb() && Math.abs(f.getX()) < 180 && f.getY() > -100 && f.getY() < 130) {
					return f;
				}
			}
			for (FruitDrawable f : cuttable()) {
				// cut() runs frames, so each fruit is checked again just before its own stroke.
				if (!f.touched && canCut(f)) {
					cut(f);
				}
			}
		}
		throw new AssertionError("no bomb came");
	}

	/** Reads a field of the game's own classes, declared in the object's class or one of its parents. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		// Walks up from the object's own class, so a field a subclass declares wins over a
		// parent's field of the same name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the parent
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// No class in the chain declares the field.
		throw new IllegalArgumentException(name);
	}
}
