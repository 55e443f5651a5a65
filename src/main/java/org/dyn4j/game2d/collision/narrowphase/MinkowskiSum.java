package org.dyn4j.game2d.collision.narrowphase;

import org.dyn4j.game2d.geometry.Shape;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

/**
 * Minkowski difference of two transformed shapes, as used by Gjk.
 */
public class MinkowskiSum {
    protected Shape shape1;

    protected Transform transform1;

    protected Shape shape2;

    protected Transform transform2;

    public void init(Shape shape1, Transform transform1, Shape shape2, Transform transform2) {
        this.shape1 = shape1;
        this.transform1 = transform1;
        this.shape2 = shape2;
        this.transform2 = transform2;
    }

    /**
     * Pooled farthest point of shape1 along d minus farthest point of shape2 along -d; d is left
     * unchanged.
     */
    public Vector2 support(Vector2 d) {
        Vector2 p1 = shape1.getFarthestPoint(d, transform1);
        // d is negated in place for shape2 and negated back below, so -d needs no pooled vector
        // and the caller's d comes back as it was.
        d.negate();
        Vector2 p2 = shape2.getFarthestPoint(d, transform2);
        d.negate();
        // p1 becomes the result and p2 returns to the pool here; the caller releases p1.
        p1.subtract(p2);
        Vector2Pool.releaseVector(p2);
        return p1;
    }
}
