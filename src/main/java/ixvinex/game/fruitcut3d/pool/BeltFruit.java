package ixvinex.game.fruitcut3d.pool;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.util.pool.PoolItem;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;
import ixvinex.game.view3d.IDrawAble;

/**
 * Pooled belt item; an instance is reused after recycling, so per-use state must be reset in
 * onObtain.
 */
public class BeltFruit extends PoolItem implements IDrawAble 
{
	public Frame mIcon = null;
	public float mPosX;
	public int mFruitId;

	public boolean isBonus = false;

	@Override
	public void onObtain() {
		// Recycled items would otherwise keep the bonus flag from their previous use.
		isBonus = false;
	}

	@Override
	public void drawing(GLPerspective pers) {
		GL10 gl = pers.gl;
		gl.glPushMatrix();
		// Shifts only this icon along x by mPosX; the push/pop pair keeps the offset from leaking into
		// later draws.
		gl.glTranslatef(mPosX, 0, 0);
		mIcon.drawing(pers);
		gl.glPopMatrix();
	}
}
