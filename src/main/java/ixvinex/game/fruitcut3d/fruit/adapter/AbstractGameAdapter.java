/*
 * Base game mode for the fruit-cutting game. The constructor takes the shared layers, shooter and
 * timer from the GameContext. onStart resets them and registers this adapter as listener for fruit
 * and touch events, and onDrawFrame renders the layers each frame. Subclasses drive play from
 * updateModel, calling updateAccLerate to raise gun acceleration as timer time passes and
 * updateGameOverTip once the round ends. Touch callbacks feed scoreGains, which keeps score, qw
 * and the one-time score postback in step, while a corner tap counted in pauseClickCount sends
 * message 8 to the context.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import activities.util.SentScorePostback;

import java.util.Random;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.frames.ScaleFrame;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.layer.BackgroundLayer;
import ixvinex.game.fruitcut3d.fruit.layer.EffectLayer;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.ScoreLayer;
import ixvinex.game.fruitcut3d.fruit.layer.SputteringLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.shooter.Shooter;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model.Timer;
import ixvinex.game.model3d.FruitDrawable;

public abstract class AbstractGameAdapter extends IGameAdapter implements FruitLayer.FruitListener, TouchLayer.FruitTouchListener {
	/**
	 * Values for status; this class itself sets only STATUS_GAMING in onStart and STATUS_FINISH
	 * when the game-over wait ends.
	 */
	public static final int STATUS_FINISH = 5;

    public static final int STATUS_GAMING = 0;
    public static final int STATUS_HIDEMASK = 3;
    public static final int STATUS_MAX = 6;

    public static final int STATUS_SHOWGAMEOVER = 4;
    public static final int STATUS_SHOWLASER = 1;
    public static final int STATUS_SHOWMASK = 2;
    private int pauseClickCount;
    /**
     * Corner zone for the tap gesture in touched: coordinates are centred on the screen, so these
     * lie 50 units in from the negative x and y edges, and they are computed once from the screen
     * size at construction.
     */
    private float _buttonRight = (-GameConstant.screenWidth / 2.0F) + 50;
	private float _buttonTop = (-GameConstant.screenHeight / 2.0F) + 50;
	/**
	 * Paired by index with accList: once timer time passes accCheckList[i], updateAccLerate
	 * applies accList[i], so both arrays need the same length and ascending times.
	 */
	protected static long[] accCheckList = { 37500, 75000, 150000, 225000, 300000, 375000, 450000 };
	protected static float[] accList = { -0.9f, -1f, -1.1f, -1.2f, -1.3f, -1.4f, -1.5f };
    protected BackgroundLayer background = null;
    protected EffectLayer effectLayer = null;
    protected FruitLayer fruitlayer = null;
    protected ScaleFrame gameoverTip = null;
    /**
     * Game-over wait bounds in stride units: after the tip animation ends, the round finishes at
     * minWaiting if no fruit is showing, otherwise at maxWaiting.
     */
    protected float maxWaiting = 70f;
    protected float minWaiting = 50f;
    protected long nextAccTime = 0;
    protected Random random = new Random();
    protected ScoreLayer scoreLayer = null;
    protected Shooter shooter = null;
    protected SputteringLayer sputterlayer = null;
    protected int status = 0;
    protected Timer timer = null;
    protected TouchLayer touchLayer = null;

    protected float waited = 0.0F;
    protected int score = 0;
    protected int qw = -13;
    protected int highScore = 0;
    protected int as = -11;

	protected boolean has_been_sent = false; // ket qua da dc post ve server
	
    public void setHas_been_sent(boolean has_been_sent) {
		this.has_been_sent = has_been_sent;
	}

	public AbstractGameAdapter(GameContext context, int id) {
        super(context, id);
        this.background = context.mBackground;
        this.sputterlayer = context.mSputterLayer;
        this.fruitlayer = context.fruitlayer;
        this.effectLayer = context.effectLayer;
        this.touchLayer = context.touchLayer;
        this.scoreLayer = context.scoreLayer;
        this.shooter = context.shooter;
        this.score = 0;
        this.waited = 0.0F;
        this.gameoverTip = new ScaleFrame(context.textures.getGLTexture(GLTextures.TIP_GAMEOVER), GameConstant.POPUP_CURVE, 1.0F);
        this.timer = context.createTimer();
    }

    protected void updateGameOverTip(GameContext context, int endingMessage) {
        // Advance the tip animation by this frame's stride times its speed, e.g. stride 1 and
        // speed 0.5 moves the index from 3.0 to 3.5.
        float frameIndex = this.gameoverTip.mFrameIndex + context.getStride() * this.gameoverTip.mSpeed;
        if(frameIndex > this.gameoverTip.mLength) {
            // The animation is done, so waited grows by the stride each call; with stride 1 the
            // round ends once waited reaches 50 if the screen has no fruit, and at 70 regardless.
            if(this.waited >= this.maxWaiting) {
                this.status = STATUS_FINISH;
                this.mContext.sendMessage(endingMessage);
            }
            else if(this.waited >= this.minWaiting && this.fruitlayer.getFruitsShowing() == 0) {
                this.status = STATUS_FINISH;
                this.mContext.sendMessage(endingMessage);
            }
            this.waited += context.getStride();
        }
        else {
            this.gameoverTip.mFrameIndex = frameIndex;
            // The scale index is frameIndex minus one, truncated, so frameIndex must be at least 1
            // and no more than mScaleArray.length.
            this.gameoverTip.mScale = this.gameoverTip.mScaleArray[(int) (frameIndex - 1)];
            return;
        }
    }

    public abstract void updateModel(GameContext context);

    public int getScore() {
        return this.score;
    }

    public void setScore(int value) {
        this.score = value;
    }

    public void doFindCombo(int combo, float lastX, float lastY) {
        // Combos of 4 or more give the super combo effect and 10 points, a combo of exactly 3
        // gives the plain combo and 5 points, and smaller combos give nothing.
        if(combo > 3) {
            this.effectLayer.addCombo(lastX, lastY, GLTextures.SUPER_COMBO, 30F);
            this.scoreGains(10);
        }
        else if(combo > 2) {
            this.effectLayer.addCombo(lastX, lastY, GLTextures.COMBO, 24F);
            this.scoreGains(5);
        }
    }

    public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
        this.scoreGains(fruit.fruitmodel.score);
        this.scoreLayer.setScore(this.score);
        this.sputterlayer.addSputter(fruit, tp);
        this.effectLayer.addSlice(fruit, tp);
        // The sliced fruit gets a fixed acceleration of -2.2, independent of the gun acceleration
        // schedule.
        fruit.setAcclerate(-2.2F);
    }

    public boolean isSkipTouch(FruitDrawable fruit) {
        return false;
    }

    public void touched(float lastX, float lastY, int action) {
		// Once the count passes 10 the message has been sent, and further touches are ignored
		// until onStart or onResume resets the count.
		if (this.pauseClickCount <= 10) {
			// cases fall through to the next check when their own check fails
			switch (action) {
			case 0:
				// A press in the corner adds 10; a following action 1 or 3 in the corner adds 1,
				// giving 11 and sending message 8, while a move out of the corner after the press
				// resets the count to 0.
				if (lastX < this._buttonRight && lastY < this._buttonTop) {
					this.pauseClickCount += 10;
					break;
				}
			case 1:
			case 3:
				if ((this.pauseClickCount > 9) && (lastX < this._buttonRight)
						&& (lastY < this._buttonTop)) {
					this.pauseClickCount += 1;
					break;
				}
			case 2:
				// This reads as count <= 9 or (inside the corner), so only a move outside the
				// corner after a corner press clears the count; the edges count as inside here but
				// not in the other cases.
				if ((this.pauseClickCount <= 9) || (lastX <= this._buttonRight)
						&& (lastY <= this._buttonTop))
					break;
				this.pauseClickCount = 0;
			}

			if (this.pauseClickCount > 10)
				this.mContext.sendMessage(8);
		}
	}

	protected void scoreGains(int points) {
		//checkHackScore, update score and hash
		ixvinex.game.utils.Utils.checkHackScore(this.score, this.qw);
		this.score += points;
		this.qw = ixvinex.game.utils.Utils.hashScore(this.score);
		// score >= score_postback thi post ket qua ve server
		if (!this.has_been_sent)
			if (this.score >= ixvinex.game.utils.ConfigServerUtil.score_postback) {
				SentScorePostback post = new SentScorePostback();
				post.execute();
				this.has_been_sent = true;
			}
		this.scoreLayer.beat();
	}

	public int getHighScore() {
		return this.highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	public int getQw() {
		return this.qw;
	}

	public int getAs() {
		return this.as;
	}

	public void setQw(int qw) {
		this.qw = qw;
	}

	public void setAs(int as) {
		this.as = as;
	}

    @Override
    public void onStart() {
		pauseClickCount = 0;
		this.touchLayer.disableTouch = false;
		this.touchLayer.disableNewTouch = false;
		this.fruitlayer.setListener(this);
		this.touchLayer.setListener(this);
        this.clearCombo();
        this.gameoverTip.reset();
        
        float top = GameConstant.screenHeight / 2;
        // Same gun setup as updateGunAcclerate(-0.8F), with heights taken as offsets of 150 and 20
        // below the screen top.
        this.shooter.updateGuns(-0.8F, top - 150.0F, top - 20F, 300.0F, GameConstant.screenWidth * 0.25F);
        this.shooter.setAcclerate(-0.8F);
        this.shooter.screenTop = top;
        this.shooter.clearShooter();
        this.score = 0;
        this.qw = ixvinex.game.utils.Utils.hashScore(this.score);
        this.scoreLayer.setScore(this.score);
        this.scoreLayer.setBestScore(this.highScore);
        this.waited = 0.0F;
        this.status = STATUS_GAMING;
        // Restarting the timer together with nextAccTime = 0 restarts the acceleration schedule
        // from -0.8.
        this.timer.recount();
        this.updateGunAcclerate(-0.8F);
        this.nextAccTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.touchLayer.setListener(this);
        this.fruitlayer.setListener(this);
        this.pauseClickCount = 0;
    }

    @Override
    public void onStop() {
        this.waited = 0F;
        this.fruitlayer.wipeFruit();
    }

    @Override
    public void onDrawFrame(GLPerspective p) {
        // Layers draw in this fixed order every frame, background first and score last, so each
        // later layer paints after the earlier ones.
        this.background.onDrawFrame(p);
        this.sputterlayer.onDrawFrame(p);
        this.fruitlayer.onDrawFrame(p);
        this.effectLayer.onDrawFrame(p);
        this.touchLayer.onDrawFrame(p);
        this.scoreLayer.onDrawFrame(p);
    }
    
    protected void updateAccLerate() {
		long passed = this.timer.getTimePass();
		// nextAccTime skips the scan until the next checkpoint; it stays 0 until the first
		// checkpoint is passed, so before then the loop runs every call without effect.
		if (passed > this.nextAccTime) {
			int index = accCheckList.length - 1;
			// Scan from the latest checkpoint down to find the largest one passed, e.g. passed
			// 80000 matches 75000, applies -1.0 and sets nextAccTime to 150000; passing 450000
			// applies -1.5 and stops further checks with Long.MAX_VALUE.
			for (int i = index; i >= 0; i--) {
				long checkTime = accCheckList[i];
				if (passed > checkTime) {
					updateGunAcclerate(accList[i]);
					if (i == index) {
						this.nextAccTime = Long.MAX_VALUE;
						break;
					}
					this.nextAccTime = accCheckList[(i + 1)];

					break;
				}
			}
		}
	}
    
    /**
     * Both the guns and the shooter get the new acceleration, and the height offsets come from the
     * current screen height on each call.
     */
    protected void updateGunAcclerate(float acclerate) {
		float top = GameConstant.screenHeight / 2;
		this.shooter.updateGuns(acclerate, top - 150.0F, top - 20F,
				300.0F,
				GameConstant.screenWidth * 0.25F);
		this.shooter.setAcclerate(acclerate);
	}
}
