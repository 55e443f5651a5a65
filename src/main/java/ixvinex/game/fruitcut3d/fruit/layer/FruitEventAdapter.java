/*
 * Groups fruit touches into combos. Each touch records the fruit's position and starts a new timer
 * slot. checkCombo adds the stride to the newest slot, and once more than 3.0 has built up since
 * the last touch it reports the count through doFindCombo if more than one fruit was hit, then
 * starts over. doFruitTouch, doFindCombo and the listener hooks are empty here, and a shared
 * instance is exposed.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.model3d.FruitDrawable;

public class FruitEventAdapter implements TouchLayer.FruitTouchListener,FruitLayer.FruitListener{
	
	public static final FruitEventAdapter instance = new FruitEventAdapter();
	
	protected float mLastFruitX = 0;
	protected float mLastFruitY = 0;
	protected float[] mTouchQueue = null;
	protected int mTouchCount = 0;
	protected int mMaxTouchQueue=64;
	
	public FruitEventAdapter() {
		mTouchQueue = new float[mMaxTouchQueue];
	}
	
	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint tp) {
		doFruitTouch(fruit,tp);
		doTouchStat(fruit,tp);		
	}	
	
	protected void doTouchStat(FruitDrawable fruit, TouchPoint tp){
		mLastFruitX = fruit.getX();
		mLastFruitY = fruit.getY();
		
		// When all 64 slots are used, the pending combo is sent and the count reset first, so the
		// write below stays in range.
		if (mTouchCount>=mMaxTouchQueue) {
			sendCombo(mTouchCount);
		}
		
		mTouchQueue[mTouchCount] = 0f;
		mTouchCount ++;
	}
	
	protected void doFindCombo(int count,float x,float y){
		
	}
	
	protected void doFruitTouch(FruitDrawable fruit, TouchPoint tp){
		
	}	
	
	protected void sendCombo(int count){
		// A single touch is dropped without being reported as a combo.
		if (count>1) {
			doFindCombo(count,mLastFruitX,mLastFruitY);
		}		
		mTouchCount = 0;
		mTouchQueue[mTouchCount] = 0f;
	}
	
	@Override
	public void checkCombo(GameContext context) {
		try {
			if (mTouchCount>0) {
				// Only the newest slot grows. With a stride of 1 it reaches 3.0 after three
				// checks, and the fourth check makes it 4.0 and sends the combo.
				mTouchQueue[mTouchCount-1] += context.getStride();
				if (mTouchQueue[mTouchCount-1]>3.0f) {
					sendCombo(mTouchCount);
				}
			}			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void clearCombo(){
		mTouchCount = 0;
		mTouchQueue[mTouchCount] = 0f;
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		
	}

	@Override
	public boolean isSkipTouch(FruitDrawable fruit) {
		
		return false;
	}

}
