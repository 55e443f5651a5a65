/*
 * Adds a single help tip to the task game mode. The tip is re-armed when the game starts, when a
 * slice does not count toward the task, and when a reset round ends with the task unfinished and
 * not clean. Once a slice completes the task, _maxSlice delays the advance to the next task by 400
 * timer units. checkTaskFinish then advances once and sets _maxSlice to Long.MAX_VALUE, so the
 * advance is not repeated.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.view3d.SputterFrame;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Texture;

public class TaskHelperAdapter extends TaskGameAdapter {

	private SputterFrame currentTip;

	public TaskHelperAdapter(GameContext context) {
		super(context);

		Texture bg = mContext.textures.getGLTexture(GLTextures.TASKBORDER);
		// The tip's corner is placed relative to the task border texture, and is then moved left
		// and down by the tip's own size. For example, with screenWidth 800 and a border 220 wide,
		// x = 400-15-20+10 = 375, minus the tip's width.
		float x = GameConstant.screenWidth / 2 - 10f - 5f
				- (bg.width - 20f) / (5f * 2f) + 10f;
		float y = GameConstant.screenHeight / 2 - bg.height - 5f + 3f;

		bg = mContext.textures.getGLTexture(GLTextures.TASK_HELP1);
		x -= bg.width;
		y -= bg.height;

		currentTip = new SputterFrame(bg);
		currentTip.alineCorner();
		currentTip.setPosition(x, y);
	}

	@Override
	public void onStart() {
		super.onStart();
		showHelp();
	}

	@Override
	protected void checkTaskFinish() {
		if (_reset) {
			if (isTaskFinish()) {
				_taskManager.nextTask(this);
			} else {
				if (!_task.isClean()) {
					showHelp();
				}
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

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
		sputterlayer.addSputter(fruit, tp);
		effectLayer.addSlice(fruit, tp);
		fruit.setAcclerate(-2.2f);
		// A slice that the task does not accept re-arms the tip, but the slice effects play in
		// either case.
		if (!_task.fruitTouched(fruit._fruitId)) {
			showHelp();
		}
		if (isTaskFinish()) {
			_maxSlice = timer.getTimePass() + 400;
		}
	}

	private void showHelp() {
		PipelineHelperAdapter.initTip(currentTip);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		super.onDrawFrame(perspective);
		if (currentTip != null
				&& !currentTip.isFinish) {
			currentTip.drawing(perspective);
		}

	}

	@Override
	public void updateModel(GameContext context) {
		super.updateModel(context);
		currentTip.update(context);
	}
}
