// Stand-in for AndEngine's object pool (org.anddev.andengine.util.pool.Pool), which no reachable
// registry serves; a replacement written from the game's calls, holding only what it uses.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

/**
 * Keeps free items for reuse. Pool(n) allocates n items up front; obtainPoolItem hands out a
 * free item (or a new one when none is left) and PoolItem.recycle gives it back.
 */
public abstract class Pool<T extends PoolItem> {
    private final ArrayList<T> mFreeItems;

    public Pool(int pInitialSize) {
        mFreeItems = new ArrayList<T>(pInitialSize);
        for (int i = 0; i < pInitialSize; i++) {
            mFreeItems.add(onAllocatePoolItem());
        }
    }

    protected abstract T onAllocatePoolItem();

    public synchronized T obtainPoolItem() {
        int size = mFreeItems.size();
        T item = size > 0 ? mFreeItems.remove(size - 1) : onAllocatePoolItem();
        item.mPool = this;
        item.onObtain();
        return item;
    }

    @SuppressWarnings("unchecked")
    synchronized void recyclePoolItem(PoolItem pItem) {
        mFreeItems.add((T) pItem);
    }
}
