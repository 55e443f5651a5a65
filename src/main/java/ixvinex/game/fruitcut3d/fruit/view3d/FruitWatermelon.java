/*
 * Gives a fruit a touch area that follows its projected length. doProject rotates the model's
 * half-width vector by the current rotation and, from its length on the screen plane, builds one
 * of two shapes: a single enlarged circle, or a capsule of two circles joined by a rectangle. It
 * also stores screen bounds in proj. The vertical flag records which shape was built; detectTouch
 * and drawTest both branch on it, so doProject must run before them in each frame.
 */
package ixvinex.game.fruitcut3d.fruit.view3d;

import javax.microedition.khronos.opengles.GL10;

import math.Vector3;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Transform3d;
import ixvinex.game.ui.Frame;
import ixvinex.game.utils.MathUtil;

public class FruitWatermelon extends FruitDrawable {

    public Circle _projCircle1 = new Circle(40);

    public Circle _projCircle2 = new Circle(40);

    public Rectangle _projRect = new Rectangle(40, 40);

    /**
     * 竖直情况下半径相对实际大小的倍数,此常量可以调整
     */
    private float radiusParam = 1.25f;

    /**
     * Reset at the start of each doProject and set true only in the near-zero branch.
     */
    boolean vertical = false;

    @Override
    public void doProject(Transform3d matrix, Vector3 va, Vector3 vb) {
        vertical = false;
        matrix.loadIdentity();
        matrix.rotate(getDegree(), aix);

        va.set(fruitmodel.width, 0, 0);
        matrix.transform(va, vb);

        // cx is the projected half-length on the screen plane, taken from the rotated (width, 0,
        // 0) vector.
        float cx = (float) Math.sqrt((float) (vb.a1 * vb.a1 + vb.a2 * vb.a2));
        // In this branch a single centered circle of radius height times radiusParam is used; with
        // height 20 that radius is 25, and the bounds form a 50 by 50 square around the fruit. The
        // early return skips setting proj._radius, which keeps its previous value.
        if (cx < 7) {// 接近0的情况,
            _projCircle1.setCenter(0, 0);
            _projCircle1.setRadius(fruitmodel.height * radiusParam);
            vertical = true;
            proj.projLeft = _x - fruitmodel.height * radiusParam;
            proj.projRight = _x + fruitmodel.height * radiusParam;
            proj.projBottom = _y - fruitmodel.height * radiusParam;
            proj.projTop = _y + fruitmodel.height * radiusParam;
            proj.clean();
            return;
        }

        // Otherwise the shape is a capsule: circles of radius height at local x = cx and -cx,
        // joined by a 2cx by 2*height rectangle. With height 20 and cx 30 it covers local x from
        // -50 to 50 and y from -20 to 20.
        _projCircle1.setRadius(fruitmodel.height);
        _projCircle1.setCenter(cx, 0);
        _projCircle2.setRadius(fruitmodel.height);
        _projCircle2.setCenter(-cx, 0);

        float rotation = MathUtil.getDegreeX(cx, 0, 0, (float) vb.a1, (float) vb.a2);
        _projRect.resetRect(2 * cx, fruitmodel.height * 2);
        _projRect.alineCenter();

        proj._radius = rotation;
        // Bounds extend the projected half-width vector by the circle radius on each axis,
        // centered on (_x, _y).
        proj.projLeft = (float) (-Math.abs(vb.a1) - fruitmodel.height);
        proj.projRight = -proj.projLeft + _x;
        proj.projLeft += _x;
        proj.projTop = (float) (Math.abs(vb.a2) + fruitmodel.height);
        proj.projBottom = -proj.projTop + _y;
        proj.projTop += _y;
        proj.clean();

    }

    @Override
    public boolean detectTouch(CollisionDetector detector, Transform projTransform, TouchPoint tp,
                               Transform touchTransform) {
        // The vertical case translates only, with no rotation, since a centered circle is the same
        // at any angle.
        if (vertical) {
            projTransform.identity();
            projTransform.translate(_x, _y);
            touchTransform.identity();
            return detector.detect(_projCircle1, projTransform, tp.touchRect, touchTransform);
        } else {

            projTransform.identity();
            projTransform.rotate(proj._radius);
            projTransform.translate(_x, _y);
            touchTransform.identity();
            // The three tests short-circuit, so a hit on the first circle skips the other two.
            return detector.detect(_projCircle1, projTransform, tp.touchRect, touchTransform)
                    || detector.detect(_projCircle2, projTransform, tp.touchRect, touchTransform)
                    || detector.detect(_projRect, projTransform, tp.touchRect, touchTransform);

        }


    }

    @Override
    public void drawTest(GLPerspective mGLP, GLTextures textures) {
        if (vertical) {
            Frame c = textures.circleFrame;
            c.setSize(radiusParam * 2 * fruitmodel.height, radiusParam * 2 * fruitmodel.height);
            c.update();
            c.alineCenter();
            // In the vertical case _projCircle1 is centered at 0, so the circle sits on the fruit
            // position.
            c.setPosition(_projCircle1.getCenter().x, 0);

            GL10 gl = mGLP.gl;
            gl.glPushMatrix();
            gl.glTranslatef(_x, _y, 0);
            gl.glRotatef((float) Math.toDegrees(proj._radius), 0, 0, 1);
            c.drawing(mGLP);
            gl.glPopMatrix();

        } else {
            Frame fb = textures.rectFrame;
            fb.setSize(_projRect.getWidth(), _projRect.getHeight());
            fb.update();
            fb.alineCenter();
            Frame c = textures.circleFrame;
            c.setSize(fruitmodel.height * 2, fruitmodel.height * 2);
            c.update();
            c.alineCenter();
            c.setPosition(_projCircle1.getCenter().x, 0);

            GL10 gl = mGLP.gl;
            gl.glPushMatrix();
            gl.glTranslatef(_x, _y, 0);
            gl.glRotatef((float) Math.toDegrees(proj._radius), 0, 0, 1);
            fb.drawing(mGLP);
            c.drawing(mGLP);
            // Rotating 180 degrees about Z moves the circle drawn at +cx to -cx, matching
            // _projCircle2 without repositioning the frame.
            gl.glRotatef(180, 0, 0, 1);
            c.drawing(mGLP);
            gl.glPopMatrix();
        }
    }

}
