/*
 * Shows a guide hand that periodically fades in near the bound button, slides a fixed distance and
 * fades out. update adds each stride to running; each time running passes showRange, startTip
 * restarts the cycle, but only if the hand has stopped. The hand then goes through fade-in,
 * moving, fade-out and stop, one step per update. disable freezes the cycle and hides the hand,
 * since onDrawFrame skips the stopped state.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.ui.TipFrame;

public class TipLayer extends Layer {

	public static final int STATUS_FADEIN = 0;

	public static final int STATUS_MOVING = 1;

	public static final int STATUS_FADEOUT = 2;

	public static final int STATUS_STOP = 3;

	public int TIP_DOWN = 1;

	public int TIP_UP = 0;

	public float buttonx = 0;

	public float buttony = -100;

	protected boolean disable = false;

	private float fadeSpeed = 0;

	protected TipFrame hand = null;

	private float maxFade = 0;

	public float maxMove = 0;

	public float maxRange = 0;

	public float maxSpeed = 0;

	public float moved = 0;

	public float running = 0;

	public float showRange = 300;

	public float speedx = 0;

	public float speedy = 0;

	public int status = STATUS_STOP;

	public int tipDirection = TIP_DOWN;

	public TipLayer(GameContext igame) {
		super(igame);
		hand = new TipFrame(igame.textures, GLTextures.TIP_GUIDE);
		hand.setOffset(-66, 5 - hand.getHeight());
		maxFade = 7;
		maxMove = 15;
		maxRange = 150;
		showRange = 200;

		// With maxRange 150 and maxMove 15 this is 10 per stride unit, so a full move covers
		// exactly maxRange.
		maxSpeed = maxRange / maxMove;

		// 1/7, so a full fade takes seven updates.
		fadeSpeed = 1.0f / maxFade;
		moved = 0;
		status = STATUS_STOP;
	}

	public synchronized void startTip() {
		if (status == STATUS_STOP) {
			// Only the down direction sets a start position and speed; otherwise the hand keeps
			// its previous ones.
			if (tipDirection == TIP_DOWN) {
				float angle = 3.2463124f;
				float fs = (float) Math.sin(angle);
				float fc = (float) Math.cos(angle);
				// The hand starts half of maxRange behind the button along the angle and moves
				// maxRange along it, so the slide is centred on the button.
				hand.x = -maxRange * fc / 2 + buttonx;
				hand.y = -maxRange * fs / 2 + buttony;
				speedx = maxSpeed * fc;
				speedy = maxSpeed * fs;
				hand.mScale = 1;
				hand.scaley = 1;
			}
			hand.mAlpha = 0;
			moved = 0;
			running = 0;
			status = STATUS_FADEIN;
		}
	}

	@Override
	public void onDrawFrame(GLPerspective glperspective) {
		if (status != STATUS_STOP)
			hand.drawing(glperspective);
	}

	public void disable() {
		disable = true;
		status = STATUS_STOP;
	}

	public void enable() {
		disable = false;
		status = STATUS_STOP;
	}

	@Override
	public void reset() {
		
	}

	public void bindButton(float x, float y) {
		buttonx = x;
		buttony = y;
	}

	public boolean finishShowing() {
		return true;
	}

	@Override
	public void update(GameContext gc) {
		if(disable)
			return;
		float s = gc.getStride();
		running += s;
		if (running > showRange) {
			startTip();
			// Keeps the remainder so the interval between tips does not drift.
			running -= showRange;
		}
		switch (status) {
		case STATUS_FADEIN:
			if (hand.mAlpha < 1) {				
				float f = hand.mAlpha + fadeSpeed;
				if (f < 1) {
					hand.mAlpha = f;
				} else {
					hand.mAlpha = 1;
					status = STATUS_MOVING;
				}
			}
			break;
		case STATUS_MOVING:		
			// The last step is cut to the remaining distance so the total move equals maxMove; for
			// example moved 14 and s 3 gives a final step of 1.
			if (moved + s > maxMove) {
				s = maxMove - moved;
				status = STATUS_FADEOUT;
			} else
				moved += s;

			hand.x += speedx * s;
			hand.y += speedy * s;
			break;
		case STATUS_FADEOUT:
			float f = hand.mAlpha - fadeSpeed;
			if (f < 0) {
				hand.mAlpha = 0;
				status = STATUS_STOP;
			} else
				hand.mAlpha = f;
			break;

		}
	}
}
