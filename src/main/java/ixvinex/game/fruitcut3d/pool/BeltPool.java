/*
 * Pool of BeltFruit items; onAllocatePoolItem supplies a fresh instance whenever the pool needs a
 * new one.
 */
package ixvinex.game.fruitcut3d.pool;

import org.anddev.andengine.util.pool.Pool;

public class BeltPool extends Pool<BeltFruit> {

	public BeltPool(int pInitialSize) {
		super(pInitialSize);
	}

	@Override
	protected BeltFruit onAllocatePoolItem() {
		return new BeltFruit();
	}

}
