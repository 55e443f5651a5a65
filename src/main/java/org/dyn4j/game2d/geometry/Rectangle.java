/*
 * Four-vertex polygon whose vertex vectors are allocated once and then rewritten in place. The
 * constructor and resetRect only store the size, so symmetryTopCenter or alineCenter must run to
 * lay out the corners. transform moves the corners and center in place, so repeated calls add up,
 * and the box is not recomputed.
 */
package org.dyn4j.game2d.geometry;

public class Rectangle extends Polygon {

    protected float width = 0.0f;

    protected float height = 0.0f;

    public Rectangle() {
        this(0.0f, 0.0f);
    }

    public Rectangle(float width, float height) {
        vertices = new Vector2[4];
        for (int i =0; i < 4; i++ ) {
            vertices[i] = Vector2Pool.directInstance();
        }
        this.width = width;
        this.height = height;
    }

    public void resetRect(float width, float height) {
        this.width = width;
        this.height = height;
        center.set(0, 0);
    }

    /**
     * Puts the top edge on y=0, centered on x, with the body below: width 4 and height 2 give
     * (-2,0), (-2,-2), (2,-2), (2,0).
     */
    public void symmetryTopCenter() {
        float halfw = width / 2;
        vertices[0].set(-halfw, 0);
        vertices[1].set(-halfw, -height);
        vertices[2].set(halfw, -height);
        vertices[3].set(halfw, 0);
    }

    /**
     * Centers the rectangle on the origin: width 4 and height 2 give (-2,1), (-2,-1), (2,-1),
     * (2,1).
     */
    public void alineCenter() {
        float halfw = width / 2;
        float halfh = height /2;
        vertices[0].set(-halfw, halfh);
        vertices[1].set(-halfw, -halfh);
        vertices[2].set(halfw, -halfh);
        vertices[3].set(halfw, halfh);
    }

    /**
     * Copies values into this rectangle's own vectors instead of sharing the source's, so later
     * edits to either one stay separate.
     */
    public void clone(Rectangle source) {
        vertices[0].set(source.vertices[0]);
        vertices[1].set(source.vertices[1]);
        vertices[2].set(source.vertices[2]);
        vertices[3].set(source.vertices[3]);
        center.set(source.center);
        right = source.right;
        left = source.left;
        top = source.top;
        bottom = source.bottom;
    }

    public void transform(Transform t) {
        for (int pIndex = 0; pIndex < 4; pIndex++) {
            t.transform(vertices[pIndex]);
        }
        t.transform(center);
    }

    @Override
    public int getType() {
        return TYPE_RECTANGLE;
    }

    /**
     * Also matches TYPE_POLYGON through Polygon.isType, so rectangles follow polygon paths as
     * well.
     */
    @Override
    public boolean isType(int type) {
        if (TYPE_RECTANGLE == type) {
            return true;
        }
        return super.isType(type);
    }

    public void applyDiff(float dleft, float dtop, float dright, float dbottom) {
        left += dleft;
        top += dtop;
        right += dright;
        bottom += dbottom;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
