package org.dyn4j.game2d.collision.narrowphase;

import org.dyn4j.game2d.geometry.Vector2;

/**
 * Represents the separation data between two convex shapes.
 *
 */
public class Separation {

    /**
     * Filled by distance as the unit vector from shape1 toward shape2.
     */
    protected Vector2 normal;

    /**
     * Gap between the two surfaces; clear resets it to 0.
     */
    protected double distance;

    /**
     * Closest point on shape1; point2 is the matching point on shape2.
     */
    protected Vector2 point1;

    protected Vector2 point2;

    /**
     * Stores the given vectors themselves, so later changes to them show through.
     */
    public Separation(Vector2 normal, double distance, Vector2 point1, Vector2 point2) {
        super();
        this.normal = normal;
        this.distance = distance;
        this.point1 = point1;
        this.point2 = point2;
    }

    @Override
    public String toString() {
        return "SEPARATION[" + this.normal + "|" + this.distance + "|" + this.point1 + "|" + this.point2 + "]";
    }

    /**
     * Clears all the fields.
     */
    public void clear() {
        // After this the getters return null until the fields are set again.
        this.normal = null;
        this.distance = 0.0;
        this.point1 = null;
        this.point2 = null;
    }

    public Vector2 getNormal() {
        return normal;
    }

    public double getDistance() {
        return distance;
    }

    public Vector2 getPoint1() {
        return point1;
    }

    public Vector2 getPoint2() {
        return point2;
    }

    /**
     * Sets the normal.
     * @param normal the normal
     */
    public void setNormal(Vector2 normal) {
        this.normal = normal;
    }

    /**
     * Sets the distance.
     * @param distance the distance
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Sets the point1.
     * @param point1 the new point1
     */
    public void setPoint1(Vector2 point1) {
        this.point1 = point1;
    }

    /**
     * Sets the point2.
     * @param point2 the new point2
     */
    public void setPoint2(Vector2 point2) {
        this.point2 = point2;
    }

}
