/*
 * Adapter that draws and updates nothing and always reports itself paused. It holds the activity,
 * a callback and a next adapter so that finishLoading can be given the current and next adapter to
 * switch between.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;

public class AdapterWrapper extends IGameAdapter {
	protected GameActivity mActivity;
	protected AdapterCallBack mCallback;
    protected IGameAdapter mNext;

    public void setNext(IGameAdapter next) {
        this.mNext = next;
    }

    public IGameAdapter getNext() {
        return this.mNext;
    }

    public AdapterWrapper(GameActivity activity, int id, AdapterCallBack callback) {
        // The context given to the base adapter comes from the activity, so the wrapper shares the
        // activity's game context.
        super(activity.getGameContext(), id);
        this.mActivity = activity;
        this.mCallback = callback;
    }
    
    /**
     * Called with the adapter that finished and the adapter to switch to next.
     */
    public interface AdapterCallBack {
        void finishLoading(IGameAdapter current, IGameAdapter next);
    }

	@Override
	public void onDrawFrame(GLPerspective p) {
	}

	@Override
	public boolean isPaused() {
		return true;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void updateModel(GameContext c) {
	}
}
