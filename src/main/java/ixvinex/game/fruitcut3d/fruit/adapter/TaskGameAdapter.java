/*
 * Runs a task-driven fruit-cutting mode: each frame updateModel steps a status machine (gaming,
 * next task, next stage, game over), and onDrawFrame draws the shared layers plus a task strip
 * clipped to a scissor box in the top-right corner. While gaming, randomShoot waits for the screen
 * to empty and then launches a wave. The wave is built from the current task's fruit ids plus
 * random extras, and the TaskManager's hard level picks both the mix and the launch pattern. Each
 * sliced fruit is reported to the current FruitTask, and checkTaskFinish asks the TaskManager to
 * advance. The TaskManager then calls nextTask or nextStage, which fill _nexttask; both strips
 * scroll up together and changeTask swaps them.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.GameSettings;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.frames.RepeatFrame;
import ixvinex.game.fruitcut3d.frames.ScaleFrame;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitTask;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.fruit.shot.TaskManager;
import ixvinex.game.fruitcut3d.fruit.shot.TaskSelector;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class TaskGameAdapter extends AbstractGameAdapter {

	private static float PI = (float) Math.PI;

    /**
     * Extra status values handled by updateModel and drawCurrentLayer while the task strips
     * scroll; only NEXT_STAGE also runs and draws the stage-up popup.
     */
    public static final int STATUS_NEXT_TASK = 6;
    public static final int STATUS_NEXT_STAGE = 7;

    /**
     * Last hard level read from the TaskManager; initShootArea is rerun only when the value
     * changes.
     */
    protected int _hardLevel = 0;
	protected TaskManager _taskManager;
	protected FruitTask _task;
    protected FruitTask _nexttask;
    /**
     * Set after touch types 1 and 3, after each wave, by changeTask and by firstStage.
     * checkTaskFinish consumes it: a finished task advances, an unfinished one has its fruit
     * counts reset.
     */
    protected boolean _reset;

    protected ScaleFrame _stageUpFrame;
    /**
     * Stride accumulated after the popup animation has ended; the stage tip counts as done once
     * this exceeds 40.
     */
    private float _stageWaiting;
	private float _minSpeed;
	private float _shootLeft;
    private float _shootBottom;


	/**
	 * Slot count of a task strip; it also divides the border width into slot spacing and bounds
	 * the genDynamicStage loop.
	 */
	public static final int MAX_TASK_FRUITS = 5;
	/**
	 * -1 means randomShoot is waiting for the screen to empty; otherwise it holds the time the
	 * screen was last found empty.
	 */
	protected long _lastClear;
	/**
	 * Time after which randomShoot fires the next wave; Long.MAX_VALUE while a wave is still out.
	 */
	protected long _nextShoot;
	/**
	 * The slowdown fields are written by setupSlowdown and read by getSpeed.
	 */
	public long _slowDownBegin;
	public long _slowDownEnd;
	public long _slowTarget;
	public float _slowP1;
    public float _slowP2;



	public static final float marginBorder = 10;
	private static final float marginBelt = 8;


	protected static final float marginTop = 5;
	protected static final float marginRight = 5;
	public static final float BELT_HEIGHT = 0;

    /**
     * Corner the task strip is drawn from, in centre-origin screen units, reached with
     * glTranslatef in drawCurrentLayer.
     */
    private float right, bottom;
    /**
     * Distance both strips scroll during a task change; it is also the vertical gap between _task
     * and _nexttask.
     */
    private float _taskHeight;

    private float _taskX, _taskY;

	/**
	 * Scissor rectangle as x, y, width, height in unscaled units, with y measured from the bottom
	 * as glScissor expects; converted to pixels into clipx..clipHeight.
	 */
	public float[] _clips;

	private int clipx, clipy;
	private int clipWidth, clipHeight;

	private Frame borderFrame;
    private RepeatFrame beltFrame;
	/**
	 * Remaining confuse waves for the current stage; _confuseParam is the chance per wave of
	 * spending one.
	 */
	protected int _confuse;
    protected float _confuseParam;

    public TaskGameAdapter(GameContext context) {
        super(context, 79);
        _hardLevel = 0;
        _lastClear = 0;
        _nextShoot = 0;
		_slowDownBegin = 0;
		_slowDownEnd = 0;
		_slowTarget = 0;
        _stageUpFrame = new ScaleFrame(context.textures.getGLTexture(GLTextures.TASK_LEVELUP), GameConstant.POPUP_CURVE, 0.6f);
        _shootLeft = -GameConstant.screenWidth / 2;
        _shootBottom = -GameConstant.screenHeight / 2;
		Texture bgTexture = mContext.textures.getGLTexture(GLTextures.TASKBORDER);
        Texture fruitsTexture = mContext.textures.getGLTexture(GLTextures.SHUIGUO);
        Texture beltTexture = mContext.textures.getGLTexture(GLTextures.BELT);

        // Example with screenWidth 800: right = 400 - 5 = 395, just inside the right edge.
        right = GameConstant.screenWidth / 2 - marginRight;
        bottom = GameConstant.screenHeight / 2 - bgTexture.height - marginTop;

		// Centres the fruit icons in the belt. With belt height 60 and icon height 40 the offset
		// is 10, so _taskHeight becomes 50.
		float iconoffsety =  (beltTexture.height - fruitsTexture.height) / 2f;
		// Per-slot spacing is the border's inner width split into five, minus a tenth of the fruit
		// texture width. With widths 300 and 200: (300 - 20) / 5 - 20 = 36.
		float taskMargin = (bgTexture.width - 2 * marginBorder) / MAX_TASK_FRUITS - fruitsTexture.width / 10f;

		_taskHeight = beltTexture.height - iconoffsety;

        _task = new FruitTask(fruitsTexture, taskMargin, MAX_TASK_FRUITS);
        _task.setAline(-1, 0);
		_taskX= -0.5f * taskMargin - marginBorder;
		_taskY = iconoffsety;
        _task.setPosition(_taskX, _taskY);


        _nexttask = new FruitTask(fruitsTexture, taskMargin, MAX_TASK_FRUITS);
        _nexttask.setAline(-1, 0);
		// The next task starts one strip height above the current one, so a shared negative offset
		// scrolls it into the current slot.
		_nexttask.setPosition(_taskX, + _taskY + _taskHeight );

		_clips = new float[4];
		// glScissor measures from the lower-left, so y = screenHeight - border height - top margin
		// puts the box in the top band. The x and width are inset by marginBelt on both sides.
		_clips[0]  = GameConstant.screenWidth - bgTexture.width - marginRight + marginBelt;
		_clips[1]  = GameConstant.screenHeight - bgTexture.height - marginTop;
		_clips[2] = bgTexture.width - 2 * marginBelt;
		_clips[3]  = bgTexture.height;

		// Pixel values use the global scale here; onStart recomputes them from the on-change size
		// ratios when GameSettings reports a change.
		clipx = Math.round(_clips[0] * GameConstant.scale);
		clipy = Math.round(_clips[1] * GameConstant.scale);

		clipWidth = Math.round(_clips[2] * GameConstant.scale);
		clipHeight = Math.round(_clips[3] * GameConstant.scale);

		borderFrame = new Frame(bgTexture);
        borderFrame.aline(-1, 0);
        // The repeat count covers the inner width with one extra tile for the remainder. Example:
        // 284 / 50 truncates to 5, giving 6 tiles.
        beltFrame = new RepeatFrame(beltTexture, - 8.5f, (int) ((bgTexture.width - 2 * marginBelt) / beltTexture.width) + 1);
        beltFrame.aline(-1, 0);
		beltFrame.setPosition(-marginBelt, 0);

        _taskManager = new TaskManager(mContext);

		// Places the TaskManager's own drawing at the top-left corner, opposite the task strip;
		// the margins are cast to int.
		_taskManager.setPosition(-GameConstant.screenWidth / 2 + (int)marginRight, GameConstant.screenHeight / 2 - (int)marginTop);
		_taskManager.reset();
    }

    @Override
    public void onStart() {
        // Resets the wave timers so the first wave can fire once the timer passes 0. _lastClear =
        // -1 re-arms the empty-screen check, and this adapter is handed to the TaskManager's
        // firstStage.
        super.onStart();
        _nextShoot = 0;
        _lastClear = -1;
        _taskManager.reset();
        _taskManager.firstStage(this);
        _hardLevel = 0;
        initShootArea(0);
		_maxSlice = 0;
		// After a surface change the clip pixels scale by the ratio of the changed size to the
		// settings size, one ratio per axis, instead of by GameConstant.scale.
		if(GameSettings.isOnChange()){
			float scalex = (float) GameSettings.onchangeWidth / (float) GameSettings.screenWidth;
			float scaley = (float) GameSettings.onchangeHeight / (float) GameSettings.screenHeight;
			clipx = Math.round(_clips[0] * scalex);
			clipy = Math.round(_clips[1] * scaley);

			clipWidth = Math.round(_clips[2] * scalex);
			clipHeight = Math.round(_clips[3] * scaley);
		}
        _stageUpFrame.reset();
    }

    @Override
    public void onStop() {
        // Clears juice and slice effects so they do not remain when the mode is started again.
        super.onStop();
        sputterlayer.wipe();
        effectLayer.wipe();
    }

    @Override
    public void touched(float lastX, float lastY, int type) {
        super.touched(lastX, lastY, type);
        // Only these two touch types arm _reset; the next checkTaskFinish then judges the task.
        if (type == 1 || type == 3) {
            _reset = true;
        }
    }

    @Override
    public void onDrawFrame(GLPerspective perspective) {
        // Back-to-front order: the task strip is drawn after the juice and before the fruits, so
        // fruits pass over it and the score and touch trail stay on top.
        background.onDrawFrame(perspective);
        sputterlayer.onDrawFrame(perspective);
        drawCurrentLayer(perspective);
        fruitlayer.onDrawFrame(perspective);
        effectLayer.onDrawFrame(perspective);
        touchLayer.onDrawFrame(perspective);
        scoreLayer.onDrawFrameSimple(perspective);

		if(status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH){
			gameoverTip.drawing(perspective);
		}
    }

    /**
     * Draws the strip translated to (right, bottom) and cut to the scissor box in window pixels,
     * so scrolling icons vanish at the belt edges. The border is drawn after the scissor is
     * disabled so it is not clipped. The stage popup is drawn after glPopMatrix, in untranslated
     * coordinates.
     */
    private void drawCurrentLayer(GLPerspective perspective) {
        _taskManager.drawing(perspective);
        GL10 gl = perspective.gl;
        gl.glPushMatrix();
        gl.glTranslatef(right, bottom, 0);
        gl.glEnable(GL10.GL_SCISSOR_TEST);
        gl.glScissor(clipx, clipy, clipWidth, clipHeight);
        beltFrame.drawing(perspective);
        switch (status) {
            // During a change both strips are drawn at their shared scroll offset.
            case STATUS_NEXT_TASK:
            case STATUS_NEXT_STAGE:
                _nexttask.drawingOffset(perspective);
                _task.drawingOffset(perspective);
                break;
            default:
                _task.drawing(perspective);
                break;
        }

        gl.glDisable(GL10.GL_SCISSOR_TEST);
        borderFrame.drawing(perspective);
        gl.glPopMatrix();
        if (status == STATUS_NEXT_STAGE) _stageUpFrame.drawing(perspective);
    }

    @Override
    public void updateModel(GameContext context) {
        // Statuses without a case here update nothing, so the scene stays frozen.
        switch (status) {
            case STATUS_GAMING:
                randomShoot(context);
                updateCommon(context);
                _taskManager.update(this);
                checkTaskFinish();

                break;
            case STATUS_NEXT_STAGE:
                updateCommon(context);
                // Both helpers are called every frame, not in a short-circuit test, so the popup
                // keeps animating while the strip scrolls.
                boolean taskScrolled = updateTask(context);
                boolean stageTipDone = updateStageTip(context);
                if (taskScrolled && stageTipDone) {
                    changeTask();
                    // _nextShoot = 0 lets randomShoot fire a wave on the next gaming frame without
                    // waiting for an empty screen.
                    _lastClear = timer.getTimePass();
                    _nextShoot = 0;
                    _taskManager.resetTimer();
                    status = STATUS_GAMING;
                }

                break;
            case STATUS_NEXT_TASK:
                updateCommon(context);

                if (updateTask(context)) {
                    changeTask();
                    status = STATUS_GAMING;
                }

                break;
			case STATUS_SHOWGAMEOVER:
				// The shooter is not updated here, so queued launches stop while the game-over tip
				// plays.
				updateCommonNoShoot(context);
				updateGameOverTip(context, 140);
				break;

        }
    }

	// Speed follows a cosine curve from full speed down to minspeed at the target time and back up again.
	public void setupSlowdown(long target, float minspeed, float wast)
	{
		// Example: wast 1000, minspeed 0.5 gives HALF_WAVE 2000. Begin is target - 500,
		// _slowTarget is begin + 2472 and the end is begin + 4000. The lowest speed therefore
		// falls at _slowTarget, not at target.
		final long HALF_WAVE = Math.round( wast / (1 - minspeed));

		_slowDownBegin = target - Math.round(wast / 2);
		_slowTarget = _slowDownBegin + Math.round(HALF_WAVE * 1.236f) ;
		_slowDownEnd = _slowDownBegin + 2 * HALF_WAVE;

		// Each phase factor maps its time span onto half a cosine period, here PI/2472 on the way
		// down and PI/1528 on the way up.
		_slowP1 = PI / (_slowTarget - _slowDownBegin);
		_slowP2 = PI / (_slowDownEnd - _slowTarget);

		_minSpeed = minspeed;
	}

	public float getSpeed(long time)
	{
		// After _slowTarget the cosine is shifted by PI, so it climbs from -1 back to 1 and speed
		// returns to full at _slowDownEnd. Before that it falls from 1 at _slowDownBegin. With
		// minspeed 0.5, halfway down gives cos 0, so speed 0.75.
		if(time > _slowTarget){

			return _minSpeed + (1f - _minSpeed) * (1+ (float)Math.cos((time - _slowTarget) * _slowP2 + PI)) / 2f;
		}
		return _minSpeed + (1f - _minSpeed) * (1+ (float)Math.cos((time - _slowDownBegin) * _slowP1)) / 2f;
	}

    private void updateCommon(GameContext context) {
        touchLayer.update(context);
        background.update(context);
        sputterlayer.update(context);
        shooter.update(context);
        fruitlayer.update(context);
        effectLayer.update(context);
        scoreLayer.updateSimple(context);
    }

	/**
	 * Same as updateCommon but without shooter.update.
	 */
	private void updateCommonNoShoot(GameContext context) {
		touchLayer.update(context);
		background.update(context);
		sputterlayer.update(context);
		fruitlayer.update(context);
		effectLayer.update(context);
		scoreLayer.updateSimple(context);
	}

    @Override
    public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
        sputterlayer.addSputter(fruit, tp);
        effectLayer.addSlice(fruit, tp);
		// Gives the sliced fruit a negative acceleration. The fruit's id is then reported to the
		// current task so it can track progress.
		fruit.setAcclerate(-2.2f);
        _task.fruitTouched(fruit._fruitId);
		// Gives a 400 timer-unit grace period after completion before checkTaskFinish advances, so
		// remaining fruits can still be cut.
		if (isTaskFinish()) _maxSlice = timer.getTimePass() + 400;
    }

    @Override
    public void doFindCombo(int count, float x, float y) {
    }

	/**
	 * Time after which a finished task advances without a touch reset. Set to Long.MAX_VALUE after
	 * advancing so the TaskManager is asked only once.
	 */
	protected long _maxSlice;

    protected void checkTaskFinish(){
        // A pending reset takes priority. An unfinished task then loses its partial slice counts.
        if (_reset) {
			if (isTaskFinish()) {
                _taskManager.nextTask(this);
            } else {
                _task.resetFruitCount();
            }
            _reset = false;
		} else if (timer.getTimePass() > _maxSlice) {
			if (isTaskFinish()) {
                _taskManager.nextTask(this);
                _maxSlice = Long.MAX_VALUE;
            }
        }
    }

    protected boolean isTaskFinish(){
        return _task.isFinish();
    }

    private boolean updateTask(GameContext context) {
        // Both strips share one offset that drops by stride × 6 per frame. With _taskHeight 50 and
        // stride 1 it clamps at -50 on the ninth frame and reports done.
        float offset = _task._offset - context.getStride() * 6;
        if (offset < -_taskHeight) {
            offset = -_taskHeight;
            _task._offset = _nexttask._offset = offset;
            return true;
        } else _task._offset = _nexttask._offset = offset;
        return false;
    }

    /**
     * Swaps the strips so the scrolled-in task becomes current at offset 0 in the normal position.
     * The old one becomes the next strip, which nextTask and nextStage reposition before reuse.
     */
    private void changeTask() {
        FruitTask t = _task;
        _task = _nexttask;
        _nexttask = t;
        _task._offset = 0;
        _task.setPosition(_taskX, _taskY);

         // Arms a reset so the first check on the new task starts it with cleared counts.
         _reset = true;
    }

    private boolean updateStageTip(GameContext context) {
        // Advances the popup animation by stride × mSpeed. Past mLength it holds the final scale
        // and starts counting the 40-stride wait.
        float frameIndex = _stageUpFrame.mFrameIndex + context.getStride() * _stageUpFrame.mSpeed;
        if (frameIndex > _stageUpFrame.mLength) {
            _stageUpFrame.mScale = _stageUpFrame.mScaleArray[_stageUpFrame.mScaleArray.length - 1];
            _stageWaiting += context.getStride();
            if (_stageWaiting > 40) {
                return true;
            }
        }
        _stageUpFrame.mFrameIndex = frameIndex;
        // The scale is read only while frameIndex - 1 is still inside the array.
        if (frameIndex - 1 < _stageUpFrame.mScaleArray.length) _stageUpFrame.mScale = _stageUpFrame.mScaleArray[(int) (frameIndex - 1)];
        return false;
    }

    /**
     * Loads _nexttask from the start of tempTask, puts it one strip above and starts the scroll;
     * changeTask completes the swap.
     */
    public void nextTask(int[] tempTask, int i, int length, int mode) {
       _nexttask.setFruits(tempTask, 0, length, mode);
       _nexttask.setPosition(_taskX, _taskY + _taskHeight);
       _nexttask._offset = 0;
       status = STATUS_NEXT_TASK;
    }

	/**
	 * Same loading as nextTask, but it also installs the new stage's confuse values. It restarts
	 * the popup and its wait counter so updateStageTip begins fresh.
	 */
	public void nextStage(int[] tempTask, int i, int length, int confuse, float confuseParam, int mode) {
		_nexttask.setFruits(tempTask, 0, length, mode);
        _nexttask.setPosition(_taskX, _taskY + _taskHeight);
        _nexttask._offset = 0;
        _confuse = confuse;
        _confuseParam = confuseParam;
        _stageUpFrame.reset();
        _stageWaiting = 0;
		status = STATUS_NEXT_STAGE;
		mContext.sound.playEffect(SoundAdapter.STAGE_CLEAR);
	}

    /**
     * Fills the current task directly, with no scroll, and arms _reset so the first check clears
     * its counts.
     */
    public void firstStage(int[] tempTask, int length, int confuse, float confuseParam, int mode) {
       _task.setFruits(tempTask, 0, length, mode);
       _reset = true;
		_confuse = confuse;
        _confuseParam = confuseParam;
   }

	public void gameOver() {
		status = STATUS_SHOWGAMEOVER;
		mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
	}
	
    //-----------------SHOOT------------------------------------------

    public int getStage() {
        return _taskManager.currentStage();
    }

    /**
     * Only level 0 sets an area; other levels keep the last values set.
     */
    private void initShootArea(int hardlevel) {
        switch (hardlevel) {
            case 0:
                _shootLeft = -GameConstant.screenWidth / 2;
                _shootBottom = -GameConstant.screenHeight / 2;
                break;
        }
    }

    private void randomShoot(GameContext context) {
        long current = timer.getTimePass();
        // An empty screen with no queued requests is stamped once, when _lastClear is -1. The next
        // wave is then scheduled 400 timer units later.
        if ( fruitlayer.getFruitsShowing() == 0 && shooter.getRequestSize() == 0) {

            if (_lastClear == -1) {
                _lastClear = current;
                _nextShoot = 400 + current;
            }
        }

        if (current > _nextShoot) {
            // Blocks further waves until the screen empties again and re-arms the empty-screen
            // stamp.
            _nextShoot = Long.MAX_VALUE;
            _lastClear = -1;
            int hardlevel = 0;
            if ((hardlevel = _taskManager.getHardLevel()) != _hardLevel) {
                _hardLevel = hardlevel;
                initShootArea(hardlevel);
            }
			// On the TaskManager's task 5, a task whose mode is below 6 gets a bonus wave of
			// exactly its own fruits.
			if (_taskManager.currentTask() == 5 && isBonusTask(_task._mode)) {
				shootBonus(_hardLevel);
			}
			else
			{
				if (_confuse > 0 && random.nextFloat() < _confuseParam) {
					shootConfuse();
					_confuse--;
				} else shootFruit(_hardLevel);
			}

            // Set before checkTaskFinish runs in the same update. Each wave therefore starts
            // against a finished-or-reset task.
            _reset = true;
        }
    }


	private boolean isBonusTask(int mode) {
		return mode < 6;
	}

	private void shootConfuse() {
		// Launches 2 to 4 random fruits, none taken from the task, using the hard pattern choice.
		int i, fruits = random.nextInt(3) + 2;
		for (i = 0; i < fruits; i++) _tempShoot[i] = shooter.randomFruitId();
			ListBuffer<ShootRequest> reqlist = createRequest(fruits, _tempShoot);
			shootModeHard(reqlist);
			shooter.shootRequests(reqlist);
	}

	private void shootModeNormal(ListBuffer<ShootRequest> reqlist) {
		int shootCount = reqlist.size();
		int kind;
		// Fewer than 5 fruits use line, uneven or cross-side launches; 5 or more use cascade,
		// following or separate launches.
		if (shootCount < 5)
			kind = random.nextInt(3);
		else kind = 3 + random.nextInt(3);

		shootWithMode(reqlist, 0, shootCount, kind);
	}

	private void shootWithMode(ListBuffer<ShootRequest> reqlist, int start, int length, int kind) {
		// Kind values outside 0 to 5 match no case and launch nothing.
		switch (kind) {

			case 3:
				shooter.shootCascade(reqlist, start, length, _shootLeft, _shootBottom, GameConstant.screenWidth, GameConstant.screenHeight, 6);
				break;
			case 0:
				shooter.shootLine(reqlist, start, length, _shootLeft, _shootBottom, GameConstant.screenWidth, GameConstant.screenHeight);
				break;
			case 1:
				shooter.shootUneven(reqlist, start, length, _shootLeft, _shootBottom, GameConstant.screenWidth, GameConstant.screenHeight);
				break;
			case 2:
				shooter.shootUnevenCrossSides(reqlist, 0, length, _shootLeft, _shootBottom, GameConstant.screenWidth, GameConstant.screenHeight);
				break;
			case 4:
				shooter.shootFollowing(reqlist, start, length, _shootLeft, _shootBottom, GameConstant.screenWidth, GameConstant.screenHeight, 9);
				break;
			case 5:
				shooter.shootSeparate(reqlist, start, length, _shootLeft, _shootBottom, GameConstant.screenWidth, GameConstant.screenHeight, 9);
				break;
		}
	}

	/**
	 * Scratch list of fruit ids that each shoot routine builds in place and createRequest copies
	 * into requests.
	 */
	private int[] _tempShoot = new int[16];

	private void shootFruit(int hardLevel) {
        // Levels outside 0 to 9 match no case and fire no wave; randomShoot has still reset the
        // timers, so the next wave waits for another empty screen.
        switch (hardLevel) {
            case 0:
                shootEasy();
                break;
            case 1: shootEasy();
                break;
            case 2: shootEasy();
                break;
            case 3: shootNormal();
                break;
            case 4: shootNormal1();
                break;
            case 5:
				shootNormal2();
                break;
            case 6: shootHard();
                break;
            case 7: shootHard1();
                break;
            case 8:
				shootHard1();
                break;
            case 9: shootExtremelyHard();
                break;
        }
    }

	private void shootBonus(int hardLevel)
	{
		int[] ids = _task.getFruitid();
		int idlen = _task.getFruitCount();
		System.arraycopy(ids, 0, _tempShoot, 0, idlen);
		ListBuffer<ShootRequest> reqlist = createRequest(idlen, _tempShoot);
		shootModeNormal(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootExtremelyHard() {

		int[] ids = _task.getFruitid();
		int i;
		int idlen = _task.getFruitCount();
		// Fewer than 3 task fruits get one or two random extras, 3 or 4 get one, and longer tasks
		// also have their first two fruits moved to random positions.
		if (idlen < 3) {
			System.arraycopy(ids, 0, _tempShoot, 0, idlen);
			if (random.nextFloat() < 0.5f) {
				insertRandomFruit(_tempShoot, idlen, 2);
				idlen += 2;
			} else {
				insertRandomFruit(_tempShoot, idlen, 1);
				idlen++;
			}
		} else if (idlen < 5) {

			System.arraycopy(ids, 0, _tempShoot, 0, idlen);
			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;

		} else {

			// Example with 5 fruits: ids 2 to 4 fill slots 0 to 2. ids[0] and ids[1] are inserted
			// at random among them, then one random fruit makes 6.
			i = idlen - 2;
			System.arraycopy(ids, 2, _tempShoot, 0, idlen - 2);
			for (int l = 0; l < 2; l++)
				randomInsert(_tempShoot, i++, ids[l]);

			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;
		}
		ListBuffer<ShootRequest> reqlist = createRequest(idlen, _tempShoot);
		shootModeHard(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootHard1() {
		int idlen = _task.getFruitCount();
		int[] ids = _task.getFruitid();
		int i;
		// Below 4 fruits a single random extra is added. Otherwise the first two task fruits are
		// scattered and one extra is added. Same mix as shootHard.
		if (idlen < 4) {
			System.arraycopy(ids, 0, _tempShoot, 0, idlen);
			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;
		} else {

			i = idlen - 2;
			System.arraycopy(ids, 2, _tempShoot, 0, idlen - 2);
			for (int l = 0; l < 2; l++) {
				randomInsert(_tempShoot, i++, ids[l]);
			}
			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;
		}
		ListBuffer<ShootRequest> reqlist = createRequest(idlen, _tempShoot);
		shootModeHard(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootModeHard(ListBuffer<ShootRequest> reqlist) {
		int shootCount = reqlist.size();
		// Under 3 fruits any of the six patterns may be used. 3 to 5 fruits use a simple pattern
		// half the time. 6 or more always use cascade, following or separate.
		if (shootCount < 3)
			shootWithMode(reqlist, 0, shootCount, random.nextInt(6));
		else if (shootCount < 6 && random.nextFloat() < 0.5f) shootWithMode(reqlist, 0, shootCount, random.nextInt(3));
		else shootWithMode(reqlist, 0, shootCount, random.nextInt(3) + 3);

	}
	private void shootHard() {

		int idlen = _task.getFruitCount();
		int[] ids = _task.getFruitid();
		int i;
		if (idlen < 4) {
			System.arraycopy(ids, 0, _tempShoot, 0, idlen);
			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;
		} else {

			i = idlen - 2;
			System.arraycopy(ids, 2, _tempShoot, 0, idlen - 2);
			for (int l = 0; l < 2; l++) {
				randomInsert(_tempShoot, i++, ids[l]);
			}
			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;
		}

		ListBuffer<ShootRequest> reqlist = createRequest(idlen, _tempShoot);
		shootModeHard(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootNormal2() {
		int[] ids = _task.getFruitid();
		int idlen = _task.getFruitCount();
		int i;
		// More than 3 fruits have the first two scattered plus one extra; 3 or fewer get one or
		// two extras with equal odds.
		if (idlen > 3)
		{
			i = idlen - 2;
			System.arraycopy(ids, 2, _tempShoot, 0, idlen - 2);
			for (int l = 0; l < 2; l++) {
				randomInsert(_tempShoot, i++, ids[l]);
			}

			insertRandomFruit(_tempShoot, idlen, 1);
			idlen++;
		}
		else
		{
			System.arraycopy(ids, 0, _tempShoot, 0, idlen);
			if (random.nextFloat() < 0.5f) {
				insertRandomFruit(_tempShoot, idlen, 1);
				idlen +=1;
			} else {
				insertRandomFruit(_tempShoot, idlen, 2);
				idlen +=2;
			}
		}
		ListBuffer<ShootRequest> reqlist = createRequest(idlen, _tempShoot);
		shootModeNormal(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootNormal1() {
		int[] ids = _task.getFruitid();
		int idlen = _task.getFruitCount();

		// Only tasks of 3 or 4 fruits have their first fruit moved to a random position. Every
		// length still gets one random extra, hence idlen + 1 below.
		if (idlen < 3) System.arraycopy(ids, 0, _tempShoot, 0, idlen);
		else if (idlen < 5) {
			System.arraycopy(ids, 1, _tempShoot, 0, idlen - 1);
			randomInsert(_tempShoot, idlen - 1, ids[0]);
		} else System.arraycopy(ids, 0, _tempShoot, 0, idlen);
			insertRandomFruit(_tempShoot, idlen, 1);
			ListBuffer<ShootRequest> reqlist = createRequest(idlen + 1, _tempShoot);
		shootModeNormal(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootNormal() {
        int[] ids = _task.getFruitid();
        int idlen = _task.getFruitCount();

        System.arraycopy(ids, 0, _tempShoot, 0, idlen);
        // Tasks of 4 or more get one extra; shorter ones get one extra 80% of the time and two
        // otherwise.
        if (idlen >= 4) {
            insertRandomFruit(_tempShoot, idlen, 1);
            idlen++;
        } else if (random.nextFloat() < 0.8f) {
            insertRandomFruit(_tempShoot, idlen, 1);
            idlen++;
        } else {
            insertRandomFruit(_tempShoot, idlen, 2);
            idlen += 2;
        }

        ListBuffer<ShootRequest> reqlist = createRequest(idlen, _tempShoot);
		shootModeNormal(reqlist);
		shooter.shootRequests(reqlist);
	}




	private void shootEasy() {
        int[] ids = _task.getFruitid();
        int idlen = _task.getFruitCount();
        System.arraycopy(ids, 0, _tempShoot, 0, idlen);
		insertRandomFruit(_tempShoot, idlen, 1);
		ListBuffer<ShootRequest> reqlist = createRequest(idlen + 1, _tempShoot);
		shootModeEasy(reqlist);
		shooter.shootRequests(reqlist);
	}

	private void shootModeEasy(ListBuffer<ShootRequest> reqlist) {
		int shootCount = reqlist.size();
		// Draws 0 to 8. Values 6 to 8 map to kinds 3 to 5, and 0 to 5 halve to kinds 0, 0, 1, 1,
		// 2, 2. Each simple pattern therefore has odds 2/9 and each complex one 1/9.
		int kind = random.nextInt(9);
		if (kind > 5) {
			shootWithMode(reqlist, 0, shootCount, kind - 3);
		} else {
			shootWithMode(reqlist, 0, shootCount, kind / 2);
		}
	}

    private void insertRandomFruit(int[] ids, int i, int count) {
        // Inserts into _tempShoot at lengths i, i+1, and so on, so callers must add count to their
        // own length afterwards.
        for (int ii = 0; ii < count; ii++) randomInsert(_tempShoot, i++, shooter.randomFruitId());
    }

	private ListBuffer<ShootRequest> createRequest(int length, int[] ids) {
        // The shooter supplies the request list, and only fruitid is overwritten, from the first
        // length ids.
        ListBuffer<ShootRequest> reqlist = shooter.createSimpleFruit(length);
        for (int i = 0; i < length; i++) reqlist.get(i).fruitid = ids[i];
        return reqlist;
    }

    private void randomInsert(int[] array, int length, int toinsert){
        // The index is drawn from 0 to length-1 and the tail is shifted right by one, so the array
        // needs room for length+1. Example: [a,b,c] with index 1 becomes [a,x,b,c]. The inserted
        // value never lands in the last slot.
        if (length == 0) {
            array[0] = toinsert;
            return;
        }
        int index = random.nextInt(length);
        System.arraycopy(array, index, array, index + 1, length - index);
        array[index] = toinsert;
    }

    public void genDynamicStage(TaskManager.Stage dyntask, int stageIndex) {
        int hard = 0;
        int hardwanted = 0;
        TaskSelector.Mode[] task = dyntask._mode;
        // One random slot is generated from a fixed difficulty of 4 and adds 1500 to the stage
        // time.
        int fixedSlot = random.nextInt(MAX_TASK_FRUITS);
        float appendtime = 0;
        for (int i = 0; i < MAX_TASK_FRUITS; i++) {
            TaskSelector.Mode m;
            if (i == fixedSlot) {
                m = TaskSelector.generateTask(4, random.nextFloat());
                appendtime += 1500;
            }
            else {
                // Steers the running difficulty toward 45 per slot, with jitter of -20 to 19 and a
                // floor of 20. Example: the first slot wants 45 + 5 = 50. The next wants 90 - 50 -
                // 10 = 30, pulling back after a high pick.
                int currenthard = hardwanted + 45 - hard + (random.nextInt(40) - 20);
                if (currenthard < 20) currenthard = 20;
                m = TaskSelector.generateTask(currenthard);
                // currenthard is at least 20 here, so each of these slots adds 2000.
                if (currenthard > 4) appendtime += 2000;
                else if (currenthard > 2) appendtime += 1500;
                else appendtime += 1000;
                hard += currenthard;
                hardwanted += 45;
            }
            task[i] = m;
        }
        task[MAX_TASK_FRUITS] = TaskSelector.MODELS[4];
        dyntask._confuse = 0;
        dyntask._confuseParam = 0;
        // Example with a six-entry mode array: (6 + 0 + 1.5) × 4400 = 33000, plus 1500 + 4 × 2000
        // = 9500 appended, gives 42500.
        dyntask._time = (task.length + dyntask._confuse + 1.5f) * 4400f + appendtime;
    }

}
