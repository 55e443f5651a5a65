/*
 * Spawns, animates, draws and recycles juice-splash frames at the position of a cut fruit.
 * addSputter takes a frame from the reuse list or creates one, randomizes its scale, lifetime and
 * angle, and appends it to the live list. update and onDrawFrame each copy the live list into
 * their own array under the sputter lock, then animate or draw outside the lock. Drawing hides
 * frames that are finished, and update then moves hidden frames back to the reuse list. The
 * monitor of the sputter list guards both lists.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import java.util.Iterator;
import java.util.Random;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.view3d.SputterFrame;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.Frame;

public class SputteringLayer extends Layer {
	/**
	 * Live frames; its monitor also guards sputterUsed.
	 */
	private ListBuffer<SputterFrame> sputter = null;
	/**
	 * Hidden frames kept for reuse by addSputter.
	 */
	private ListBuffer<SputterFrame> sputterUsed = null;
	private Random random = null;
	private SputterFrame[] sputterUpdate = null; 
	private SputterFrame[] sputterRender = null;

	public SputteringLayer(GameContext igame) {
		super(igame);
		sputter = new ListBuffer<SputterFrame>(128);
		sputterUsed = new ListBuffer<SputterFrame>(128);
		sputterUpdate = new SputterFrame[128];
		sputterRender = new SputterFrame[128];
		random = new Random();
	}

	/**
	 * Copies the live frames into array and nulls the remaining slots so frames from an earlier,
	 * larger snapshot are not kept. Returns the count; on an empty list the array is left
	 * untouched and 0 is returned.
	 */
	private int takeSputterSnap(SputterFrame[] array) {
		synchronized (sputter) {
			int size = sputter.size();
			if (size > 0) {
				sputter.toArray(array);
				for (int i = size, len = array.length; i < len; i++)
					array[i] = null;
				return size;
			} else
				return 0;
		}
	}

	/**
	 * Runs after animation in update, so frames hidden by drawFrames during the previous draw are
	 * moved to the reuse list here.
	 */
	private void framesGc() {
		synchronized (sputter) {
			Iterator<SputterFrame> it = sputter.iterator();
			while (it.hasNext()) {
				SputterFrame sf = it.next();
				if (!sf.isVisible) {
					it.remove();
					sputterUsed.add(sf);
				}
			}
		}
	}

	@Override
	public void reset() {
	}

	private void runFramesAnimation(SputterFrame[] frames, int size, GameContext gc) {
		for (int i = 0; i < size; i++) {
			SputterFrame f = frames[i];
			if (!f.isFinish)
				f.update(gc);
		}
	}

	public void addSputter(FruitDrawable fruit, TouchPoint tp) {
		// Picks one of three juice textures, so juiceSputtering needs at least three entries.
		int juiceIndex = random.nextInt(3);
		// Tilt in [-15, 15) added to the touch point's degree.
		float deg = random.nextFloat() * 30 - 15;

		synchronized (sputter) {
			SputterFrame sf;
			if (sputterUsed.size() > 0) {
				sf = sputterUsed.removeLast();
				sf.resetTexture(_context.getTexture(fruit.fruitmodel.juiceSputtering[juiceIndex]));
			} else {
				sf = new SputterFrame(_context.getTexture(fruit.fruitmodel.juiceSputtering[juiceIndex]));
			}
			// Scale stays within 7.5% of the fruit's suggested juice scale; for example nextFloat
			// 0.5 gives exactly 1 times the suggestion.
			sf.mScale = (random.nextFloat() * 0.15f - 0.075f + 1) * GLModels.getSuggestJuice(fruit._fruitId);  
			sf.status = 0;
			sf.isFinish = false;
			sf.isVisible = true;
			sf.mAlpha = 1f;
			sf.fadespeed = -0.02f;
			// Lifetime falls in [60, 180).
			sf.lasting = (random.nextFloat() * 2 + 1) * 60;
			sf.mDegree = tp.degree + deg;
			sf.setPosition(fruit.getX(), fruit.getY());
			sputter.add(sf);
		}
	}

	@Override
	public void onDrawFrame(GLPerspective glperspective) {
		drawFrames(sputterRender, takeSputterSnap(sputterRender), glperspective);
	}

	public void wipe() {
		synchronized (sputter) {
			Iterator<SputterFrame> it = sputter.iterator();
			while (it.hasNext()) {
				SputterFrame sf = it.next();
				it.remove();
				sf.isVisible = false;
				sputterUsed.add(sf);
			}
		}
	}

	/**
	 * A frame that reports finished is still drawn this time and is hidden only afterwards.
	 */
	private void drawFrames(Frame[] array, int size, GLPerspective glperspective) {

		for (int i = 0; i < size; i++) {
			Frame f = array[i];
			if (f.isVisible) {
				f.drawing(glperspective);
				if (f.isFinish) {
					f.isVisible = false;
				}
			}
		}

	}

	@Override
	public void update(GameContext gc) {
		runFramesAnimation(sputterUpdate, takeSputterSnap(sputterUpdate), gc);
		framesGc();
	}
}
