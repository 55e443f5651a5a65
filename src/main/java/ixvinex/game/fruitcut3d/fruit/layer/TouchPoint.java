/*
 * Pooled touch sample holding position, angle, distance, offsets, radius, a nanosecond timestamp
 * and a rectangle; the constructor and the pool-reuse hook make each one start visible.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import org.anddev.andengine.util.pool.PoolItem;
import org.dyn4j.game2d.geometry.Rectangle;

public class TouchPoint extends PoolItem {
    public float degree = 0;

    public float distance = 0;

    public float disx = 0;

    public float disy = 0;

    public float radius = 0;

    public long _nanoTime;

    public Rectangle touchRect = null;

    public boolean visiable = true;

    public float mPositionX = 0;
    public float mPositionY = 0;

    public TouchPoint() {
        onObtain();
    }

    @Override
    public void onObtain() {
        // Only visiable is reset here, so a reused point keeps its old position, timing and
        // rectangle until the caller overwrites them.
        visiable = true;
    }
}
