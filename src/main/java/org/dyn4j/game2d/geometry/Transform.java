package org.dyn4j.game2d.geometry;

/**
 * 2D rigid transform p' = R·p + t, R a rotation (radians, counter-clockwise). The get* methods
 * return pooled vectors the caller releases; transform works in place.
 */
public class Transform {
    protected double cos = 1.0;

    protected double sin = 0.0;

    protected double x = 0.0;

    protected double y = 0.0;

    public void identity() {
        cos = 1.0;
        sin = 0.0;
        x = 0.0;
        y = 0.0;
    }

    /**
     * Rotates the whole transform, translation included, about the origin.
     */
    public void rotate(double theta) {
        double c = Math.cos(theta);
        double s = Math.sin(theta);
        // Angle addition on the old cos and sin. The temporaries keep every formula reading the
        // old values.
        double cos_ = c * cos - s * sin;
        double sin_ = s * cos + c * sin;
        // The translation is rotated too, so the transform turns about the world origin, not about
        // its own position.
        double x_ = c * x - s * y;
        double y_ = s * x + c * y;
        cos = cos_;
        sin = sin_;
        x = x_;
        y = y_;
    }

    /**
     * Added in world coordinates, not rotated by the current angle.
     */
    public void translate(double x, double y) {
        this.x += x;
        this.y += y;
    }

    /**
     * Pooled R·v + t.
     */
    public Vector2 getTransformed(Vector2 v) {
        Vector2 r = Vector2Pool.createVector(v);
        transform(r);
        return r;
    }

    /**
     * Pooled Rᵀ·(v - t).
     */
    public Vector2 getInverseTransformed(Vector2 v) {
        // R is orthonormal, so its inverse is its transpose: subtract t first, then rotate back.
        double vx = v.x - x;
        double vy = v.y - y;
        return Vector2Pool.createVector((float) (cos * vx + sin * vy), (float) (-sin * vx + cos * vy));
    }

    /**
     * Pooled Rᵀ·v (rotation only).
     */
    public Vector2 getInverseTransformedR(Vector2 v) {
        return Vector2Pool.createVector((float) (cos * v.x + sin * v.y), (float) (-sin * v.x + cos * v.y));
    }

    /**
     * v = R·v + t in place.
     */
    public void transform(Vector2 v) {
        // The old x is kept because v.y still needs it after v.x is overwritten.
        double vx = v.x;
        double vy = v.y;
        v.x = (float) (cos * vx - sin * vy + x);
        v.y = (float) (sin * vx + cos * vy + y);
    }
}
