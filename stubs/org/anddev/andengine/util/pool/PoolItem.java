// Stand-in for AndEngine's pooled item (org.anddev.andengine.util.pool.PoolItem), which no
// reachable registry serves; a replacement written from the game's calls, holding only what it uses.
package org.anddev.andengine.util.pool;

/**
 * An object handed out by a Pool. onObtain runs each time the pool hands it out; recycle gives it
 * back to that pool.
 */
public abstract class PoolItem {
    Pool<? extends PoolItem> mPool;

    public void onObtain() {
    }

    public void recycle() {
        mPool.recyclePoolItem(this);
    }
}
