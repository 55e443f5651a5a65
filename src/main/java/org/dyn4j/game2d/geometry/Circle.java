/*
 * Circle with a float radius around a local center; the world queries first move that center
 * through a Transform, so they never change the shape itself.
 */
package org.dyn4j.game2d.geometry;

public class Circle extends Shape {

    protected Vector2 center = Vector2Pool.directInstance();

    protected float radius;

    public Circle() {
        super();
    }

    public Circle(float radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        return "CIRCLE[" + super.toString() + "|" + radius + "]";
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Compares squared lengths to avoid a square root, and boundary points count as inside: with
     * the center transformed to (1,1), radius 2 and point (2,2), the difference has squared length
     * 2, which is within 4, so the result is true.
     */
    @Override
    public boolean contains(Vector2 point, Transform transform) {
        Vector2 v = transform.getTransformed(center);
        double radiusSquared = radius * radius;
        v.subtract(point);
        return v.getMagnitudeSquared() <= radiusSquared;
    }

    @Override
    public boolean contains(float x, float y, Transform transform) {
        Vector2 point = Vector2Pool.createVector(x, y);
        boolean res = contains(point, transform);
        Vector2Pool.releaseVector(point);
        return res;
    }

    /**
     * The support point is the transformed center moved one radius along the normalized n, so
     * n=(0,5) with radius 2 and center (1,1) gives (1,3).
     */
    @Override
    public Vector2 getFarthestPoint(Vector2 n, Transform transform) {
        Vector2 nAxis = n.getNormalized();
        Vector2 center = transform.getTransformed(this.center);
        center.add(radius * nAxis.x, radius * nAxis.y);
        Vector2Pool.releaseVector(nAxis);
        return center;
    }

    @Override
    public Vector2 getCenter() {
        return center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCenter(float x, float y) {
        this.center.set(x, y);
    }

    @Override
    public int getType() {
        return Shape.TYPE_CIRCLE;
    }

    @Override
    public boolean isType(int type) {
        return type == Shape.TYPE_CIRCLE;
    }
}
