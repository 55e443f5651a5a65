/*
 * Convex polygon stored as local-space vertices with a center and a cached axis-aligned box.
 * contains moves the point into local space and runs edge sign tests, while getFarthestPoint moves
 * the direction in, picks a vertex and maps it back out. The vertices must be set first, and the
 * box follows them only when initAABB runs.
 */
package org.dyn4j.game2d.geometry;

public class Polygon extends Shape {

    protected Vector2[] vertices;

    protected Vector2 center = null;
    //AABB
    public float left = 0.0f;

    public float right = 0.0f;

    public float bottom = 0.0f;

    public float top = 0.0f;

    public Polygon() {
        center = Vector2Pool.directInstance();
    }

    /**
     * Starts each bound at the opposite extreme so the first vertex sets all four; for example,
     * (0,0), (2,1), (-1,3) give left -1, right 2, bottom 0, top 3.
     */
    public void initAABB() {
        int len = vertices.length;
        bottom = Float.MAX_VALUE;
        left = Float.MAX_VALUE;
        top = -Float.MAX_VALUE;
        right = -Float.MAX_VALUE;
        for (int i = 0; i < len; i ++) {

            if (vertices[i].x < left) {
                left = vertices[i].x;
            }
            if (vertices[i].x > right) {
                right = vertices[i].x;
            }

            if (vertices[i].y < bottom) {
                bottom =  vertices[i].y;
            }
            if (vertices[i].y > top) {
                top = vertices[i].y;
            }
        }
    }

    public void resetAABB(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Cross product of the line direction with the point's offset from linePoint1: it is positive
     * on the counterclockwise side, negative on the other side and zero on the line; for the line
     * from (0,0) to (1,0), the point (0,1) gives 1.
     */
    public static double getLocation(Vector2 point, Vector2 linePoint1, Vector2 linePoint2)
    {
        return (linePoint2.x - linePoint1.x) * (point.y - linePoint1.y) - (point.x - linePoint1.x) * (linePoint2.y - linePoint1.y);
    }

    @Override
    public boolean contains(float x, float y, Transform transform) {
        Vector2 point = Vector2Pool.createVector(x, y);
        boolean res = contains(point, transform);
        Vector2Pool.releaseVector(point);
        return res;
    }

    @Override
    public boolean contains(Vector2 point, Transform transform) {
        Vector2 p = transform.getInverseTransformed(point);
        Vector2 p1 = vertices[0];
        Vector2 p2 = vertices[1];
        // The first edge's nonzero sign is the reference. Any later edge of opposite sign means
        // outside; a zero never rejects, so edge points count as inside.
        double last = getLocation(p, p1, p2);
        int size = vertices.length;
        // Together with the first edge, this walks v1-v2 through the wrap-around v(n-1)-v0, so
        // every edge is tested and at least two vertices are needed; for the unit square and the
        // point (2,0.5), edge v0-v1 gives 0.5 and v1-v2 gives -1, so the method returns false.
        for (int i = 1; i < size; i ++) {
            Vector2 edgeStart = p2;
            p2 = vertices[((i + 1) == size) ? 0 : (i + 1)];
            if (p.equals(edgeStart)){
                Vector2Pool.releaseVector(p);
                return true;
            }
            double now = getLocation(p, edgeStart, p2);
            if (now * last < 0) {
                Vector2Pool.releaseVector(p);
                return false;
            }
            // Takes the first nonzero sign as the reference when the earlier edges were collinear
            // with the point.
            if (last == 0) {
                last = now;
            }
        }
        Vector2Pool.releaseVector(p);
        return true;
    }

    @Override
    public Vector2 getFarthestPoint(Vector2 n, Transform transform) {
        // n in local space
        Vector2 localn = transform.getInverseTransformedR(n);
        Vector2 point = Vector2Pool.createVector();
        Vector2 c = center;
        point.set(vertices[0]);
        // Measuring from the center shifts every projection by the same amount, so the winner does
        // not change, and strict > keeps the earliest vertex on ties; for the unit square with
        // center (0.5,0.5) and direction (1,1), vertex (1,1) wins with 1.
        Vector2 v_ = c.to(point);
        double max = localn.dot(v_);
        Vector2Pool.releaseVector(v_);
        int size = vertices.length;
        for (int i = 1; i < size; i++) {
            Vector2 v = c.to(vertices[i]);
            double projection = localn.dot(v);
            Vector2Pool.releaseVector(v);
            if (projection > max) {
                point.set(vertices[i]);
                max = projection;
            }
        }
        Vector2Pool.releaseVector(localn);
        transform.transform(point);
        return point;
    }

    @Override
    public int getType() {
        return TYPE_POLYGON;
    }

    @Override
    public boolean isType(int type) {
        return TYPE_POLYGON == type;
    }

    @Override
    public Vector2 getCenter() {
        return center;
    }

    public Vector2[] getVertices() {
        return vertices;
    }

    public void setVertices(Vector2[] vertices) {
        this.vertices = vertices;
    }
}
