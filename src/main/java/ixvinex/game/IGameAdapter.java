/*
 * Base for a game screen: onResume and onPause set isPaused and forward to the shared GameContext,
 * preUpdate advances the context's frame, and combos add sound effects on top of the
 * FruitEventAdapter handling.
 */
package ixvinex.game;

import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitEventAdapter;
import ixvinex.game.layer.GLPerspective;

public abstract class IGameAdapter extends FruitEventAdapter{
	protected boolean isPaused;
	protected GameContext mContext = null;
	public int id = -1;
	public IGameAdapter(GameContext context, int id) {
		super();
		this.id = id;
		this.mContext = context;
	}
	public abstract void onStart();
	public abstract void onStop();
	public void onResume() {
		isPaused = false;
		mContext.resume();
	}
	public void onPause() {
		isPaused = true;
		mContext.pause();
	}
	public abstract void onDrawFrame(GLPerspective g);
	public abstract void updateModel(GameContext context);
	public void preUpdate(GameContext context) {
		context.updateFrame();
	}
	public void touched(float x, float y, int type){
		
	}
	@Override
	protected void sendCombo(int combo) {
		super.sendCombo(combo);
		// play a combo sound effect depending on the combo size
		if (combo > 3) {
			this.mContext.sound.playEffect(SoundAdapter.SUPER_COMBO);
		} else if (combo > 2) {
			this.mContext.sound.playEffect(SoundAdapter.COMBO);
		}
	}
	public boolean isMenu() {
		return false;
	}
	public boolean isPaused(){
		return isPaused;
	}
}
