/*
 * Base for shapes tested under a transform: subclasses supply containment, a center and the
 * farthest point along a direction, while the base type checks compare the type field, which
 * starts at -1.
 */
package org.dyn4j.game2d.geometry;

public abstract class Shape {

    public static final int TYPE_CIRCLE = 0;

    public static final int TYPE_POLYGON = 1;

    public static final int TYPE_RECTANGLE = 2;

    public int parent = -1;

    public int type = -1;

    public int getType() {
        return type;
    }

    public boolean isType(int type) {
        return this.type ==  type;
    }

    public abstract boolean contains(float x, float y, Transform transform);

    public abstract boolean contains(Vector2 point, Transform transform);

    public abstract Vector2 getCenter();

    public abstract Vector2 getFarthestPoint(Vector2 n, Transform transform);
}
