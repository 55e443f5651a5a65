/*
 * Wraps the next adapter while the game is paused. Drawing is passed on to mNext, and updateModel
 * does nothing, so the scene stays frozen. On the first frame after init(),
 * mActivity.noticeShowPause() is called once.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;

public class PauseAdapter extends AdapterWrapper {

	private boolean _firstdraw;
	public PauseAdapter(GameActivity activity) {
		super(activity, 77, activity);
	}

	@Override
	public void onDrawFrame(GLPerspective c) {
		if(_firstdraw)
		{
			_firstdraw = false;
			mActivity.noticeShowPause();
		}
		IGameAdapter inner = mNext;
		if (inner != null)
			inner.onDrawFrame(c);
	}

	@Override
	public void updateModel(GameContext context) {
		
	}
	
	/**
	 * Must be called each time the game pauses, so that the next frame shows the pause notice
	 * again.
	 */
	public void init(){
		_firstdraw = true;
	}
}
