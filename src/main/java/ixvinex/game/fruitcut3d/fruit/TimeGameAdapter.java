/*
 * Runs the timed game mode. While status is 0, each update advances every layer and the shooter,
 * turns the timer's remaining time into whole seconds for the clock, and fires a random volley
 * every 40 stride units. When the seconds reach zero, status becomes 4, touch is disabled and the
 * game-over sound plays. Status 4 keeps the layers animating but stops updating the shooter and
 * drives the game-over tip. onStart resets the clock to 150 seconds and launches one fruit.
 */
package ixvinex.game.fruitcut3d.fruit;

import ixvinex.game.fruitcut3d.frames.TimeFrame;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;

public class TimeGameAdapter extends AbstractGameAdapter {

	/**
	 * Accumulates strides since the last volley.
	 */
	protected float time = 0;

	private TimeFrame timeFrame = null;

	private int seconds = 0;

	public TimeGameAdapter(GameContext context) {
		super(context, 82);
		timeFrame  = new TimeFrame(mContext.textures.getGLTexture(138), -1.5f, 8);
		timeFrame.setColon(10);
		timeFrame.setPosition(GameConstant.screenWidth /2 - 5, GameConstant.screenHeight / 2 - 10);
		timeFrame.setAline(-1, -1);
		seconds = GameConstant.ZEN_TIME;
		timeFrame.setSeconds(seconds);
	}
	
	/**
	 * Subtracting the interval keeps the leftover, so volleys don't drift. For example, 38 plus a
	 * stride of 5 gives 43, which fires a volley and leaves 3. At most one volley fires per call,
	 * however large the stride.
	 */
	protected void randomShoot(GameContext gameContext) {
		time += gameContext.getStride();
		if (time > GameConstant.TASK_SHOOT_WAITING / 10) {
			time -= (GameConstant.TASK_SHOOT_WAITING / 10);
		}else {
			return;
		}

		// count (4 to 6) is used only for bonus volleys. Normal volleys throw 1 to 4 fruits and
		// special volleys 1 or 2.
		int count = (random.nextInt(3) + 4);
		switch (random.nextInt(3)) {
		case 0:
			shooter.shootBonus(count);
			break;
		case 1:
			shooter.shootNormalFruits(random.nextInt(4) + 1);
			break;
		case 2:
			shooter.shootSpecialFruits(random.nextInt(2) + 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fruit falling off screen has no consequence in this mode.
	 */
	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		
	}


	@Override
	public void updateModel(GameContext gameContext) {
		super.updateAccLerate();
		// The best-score display follows the live score once it passes the stored high score.
		if (score > highScore) {
			scoreLayer.setBestScore(score);
		}
		
		switch(status) {
		case 0:
			scoreLayer.setScore(score);

			touchLayer.update(gameContext);
			background.update(gameContext);
			sputterlayer.update(gameContext);
			shooter.update(gameContext);
			fruitlayer.update(gameContext);
			effectLayer.update(gameContext);
			scoreLayer.update(gameContext);
			// Rounding up means any remainder from 1 to 1000 shows as 1 second; for example, 1500
			// shows as 2. Zero or negative time shows as 0.
			long timeLeft = timer.getTimeLeft();
			int secondLeft = 0;
			if (timeLeft > 0) {
				secondLeft = (int) Math.ceil(timeLeft / 1000.0f);
			}

			timeFrame.setSeconds(secondLeft);
			randomShoot(gameContext);

			// This check runs after randomShoot, so a volley can still fire in the frame where
			// time runs out.
			if (secondLeft <= 0) {
				gameoverTip.reset();
				status = 4;
				touchLayer.disableTouch = true;
				mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
			}
			break;
		// The shooter is not updated here, so no new fruit is launched after time is up.
		case 4:
			scoreLayer.setScore(score);

			touchLayer.update(gameContext);
			background.update(gameContext);
			sputterlayer.update(gameContext);
			fruitlayer.update(gameContext);
			effectLayer.update(gameContext);
			scoreLayer.update(gameContext);

			updateGameOverTip(gameContext, 131);
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// This overrides the 100 seconds set in the constructor with 150, for both the clock and
		// the timer.
		seconds = GameConstant.ZEN_TIME + 50;
		gameoverTip.reset();
		timeFrame.setSeconds(seconds);

		timer.setTotalInSecond(seconds);
		// One fruit is launched at once, without waiting for the first volley interval.
		shooter.shootNormalFruits(1);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The sputter and effect layers are cleared so leftover splashes don't carry into the next
		// round.
		sputterlayer.wipe();
		effectLayer.wipe();
	}


	@Override
	public void onDrawFrame(GLPerspective view) {
		super.onDrawFrame(view);
		timeFrame.drawing(view);
		// The game-over tip is drawn for status 4 or 5, on top of the clock.
		switch (status) {
		case 4:
		case 5:
			gameoverTip.drawing(view);
			break;
		}

	}


}
