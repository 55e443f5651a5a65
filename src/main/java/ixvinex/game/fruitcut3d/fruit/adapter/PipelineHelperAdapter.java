/*
 * Adds tutorial tips to the pipeline game mode: a first-time tip, a "hurry" tip when the belt
 * fills up, and a wrong-fruit tip, each drawn through currentTip. couldShow limits each tip to one
 * showing per 5000 timer units. The static flags showFirstHelp and showHurryHelp stay set across
 * instances while the class is loaded, so those two tips appear only once. fruitTouched and
 * updateModel decide when to show or hide a tip, and both share the belt-lock state with the
 * parent class.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.view3d.SputterFrame;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Texture;

public class PipelineHelperAdapter extends PipelineGameAdapter {

	public static final int FIND_FIRST = 0;
	public static final int FIND_QUICKSLICE = 1;
	public static final int FIND_WRONG = 2;

	public static final int MAX_WRONG = 3;

	public boolean[] _helpStatus;

	private boolean firstWrongAction = true;

	private boolean pipeCleaned = true;

	private boolean showFirst = true;

	private int wrongCount = 0;

	private long[] lastshow;

	private SputterFrame[] _all;

	private SputterFrame currentTip;

	public PipelineHelperAdapter(GameContext gameContext) {
		super(gameContext);

		// Positions are computed from half the screen size and from the size of texture 114, with
		// a 5-unit margin.
		Texture bg = mContext.textures.getGLTexture(114);
		float x = GameConstant.screenWidth / 2 - bg.width - 5f;
		float y = GameConstant.screenHeight / 2 - bg.height / 2 - 5f;

		_all = new SputterFrame[3];
		_all[0] = new SputterFrame(mContext.textures, 125);
		_all[0].setOffset(-95f, -63f);
		_all[0].setPosition(x, y);

		x = GameConstant.screenWidth * 0.5f - 5f;
		y = GameConstant.screenHeight / 2 - bg.height - 5f;
		_all[1] = new SputterFrame(mContext.textures, 126);
		_all[1].aline(-1, -1);
		_all[1].setPosition(x, y);

		_all[2] = new SputterFrame(mContext.textures, 127);
		_all[2].aline(-1, -0.9f);
		_all[2].setPosition(x, y);

		lastshow = new long[MAX_WRONG];
		// Starting at -5000 lets each tip pass couldShow at time 0, since 0-5000 is not less than
		// -5000.
		for (int i = 0; i < MAX_WRONG; i++)
			lastshow[i] = -5000;
		showFirst = true;
		currentTip = _all[0];

	}

	/**
	 * Restarts a tip's display cycle: fully opaque, visible, not finished, status 0, with fresh
	 * fade and duration values, so onDrawFrame draws it again.
	 */
	public static void initTip(SputterFrame tip) {
		tip.mAlpha = 1.0f;
		tip.isFinish = false;
		tip.status = 0;
		tip.isVisible = true;
		tip.fadespeed = -0.08f;
		tip.lasting = 35;
	}

	public static boolean showFirstHelp = false;

	public static boolean showHurryHelp = false;

	@Override
	public void onStart() {
		super.onStart();
		for (int i = 0; i < MAX_WRONG; i++)
			lastshow[i] = -5000;

		showFirst = true;
		wrongCount = 0;

		firstWrongAction = true;
		pipeCleaned = true;
		if (showFirstHelp) {
			// A null currentTip means no tip is drawn until showWrong or showHurry sets one.
			currentTip = null;
		} else
			showFirst();
	}

	private void showFirst() {
		if (couldShow(FIND_FIRST) && !showFirstHelp) {
			showFirstHelp = true;
			initTip(_all[0]);
			currentTip = _all[0];
		}
	}

	private void showWrong() {
		if (couldShow(FIND_WRONG)) {
			initTip(_all[2]);
			currentTip = _all[2];
		}
	}

	/**
	 * pipeCleaned keeps this to one attempt per jam; a correct slice sets it again.
	 */
	private void showHurry() {
		if (pipeCleaned) {
			pipeCleaned = false;
			if (couldShow(FIND_QUICKSLICE) && !showHurryHelp) {
				showHurryHelp = true;
				initTip(_all[1]);
				currentTip = _all[1];
			}
		}
	}

	private void hideHurry() {
		_all[FIND_QUICKSLICE].isFinish = true;
		_all[FIND_QUICKSLICE].status = 2;
	}

	/**
	 * Records the show time only when it allows the tip. Shown at 1000, a request at 4000 fails
	 * because -1000 < 1000, and one at 6000 passes.
	 */
	private boolean couldShow(int id) {
		long current = timer.getTimePass();
		if (current - 5000 < lastshow[id])
			return false;
		lastshow[id] = current;
		return true;
	}

	@Override
	public void onDrawFrame(GLPerspective c) {
		super.onDrawFrame(c);

		if (currentTip != null && !currentTip.isFinish) {
			currentTip.drawing(c);
		}
	}

	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint tp) {
		if (!isRightFruit(fruit, tp)) {
			// wrongCount counts consecutive wrong slices, since a correct slice resets it. The
			// wrong tip appears on the first wrong slice of a game and again from the third
			// consecutive one, subject to couldShow.
			wrongCount++;
			if (punish) {
				updateCoPunish();
			} else {
				punish = true;
				updatePunish();
			}

			if (wrongCount >= MAX_WRONG || firstWrongAction) {
				showWrong();
			}
			firstWrongAction = false;
		} else {
			// A correct slice clears the belt jam. beltLockTime restarts at 0, alarmindex goes
			// back to -1 so the alarm sounds at once on the next jam, and pipeCleaned lets
			// showHurry try again.
			lockCount = 0;
			beltLockTime = 0;
			alarmindex = -1;
			pipeCleaned = true;

			hideHurry();

			if (showFirst) {
				showFirst = false;
			}
			scoreGains(fruit.fruitmodel.score);
			wrongCount = 0;

		}
		scoreLayer.setScore(score);
		sputterlayer.addSputter(fruit, tp);
		effectLayer.addSlice(fruit, tp);
		fruit.setAcclerate(-2.2f);
	}

	@Override
	public void updateModel(GameContext context) {

		updateAccLerate();

		if (score > highScore)
			scoreLayer.setBestScore(score);

		switch (status) {

		case 0:
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			shooter.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			updateBelt(context);
			randomShoot(context);
			// The belt is full. Time spent full builds up by stride, and going past MAX_FULL_TIME
			// ends the run by switching to status 4 and disabling touch.
			if (lockCount >= MAX_FRUITS) {
				showHurry();
				beltLockTime += context.getStride();
				if (beltLockTime > MAX_FULL_TIME) {
					status = 4;
					touchLayer.disableTouch = true;
				}
				// Alternates between 0 and 1 every 10 units of beltLockTime: 0 to 9.9 gives 0, 10
				// to 19.9 gives 1, and 20 gives 0 again. The sound plays each time the value
				// changes to 0.
				int nextIndex = ((int) (beltLockTime / 10f)) & 1;
				if (alarmindex != nextIndex) {
					if (nextIndex == 0)
						mContext.sound.playEffect(15);
				}
				alarmindex = nextIndex;
			}
			break;

		// Status 4 stops shooting and belt movement, and keeps the remaining layers animating
		// while the game-over tip runs.
		case 4:
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			updateGameOverTip(context, 153);
			break;
		}
		for (SputterFrame sf : _all)
			sf.update(context);

		// Until the first correct slice, the first tip is reset every tick, so it does not fade
		// out.
		if (showFirst)
			initTip(_all[0]);
	}
}
