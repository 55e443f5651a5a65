/*
 * Gives a fruit an elongated touch area. doProject rotates the model's half-width vector by the
 * fruit's current rotation and projects it onto the screen plane. It sizes a rectangle to that
 * length and stores the rectangle's angle and screen bounds in proj. detectTouch tests that
 * rotated rectangle against the touch rectangle and drawTest draws it, so doProject must run
 * before either in each frame.
 */
package ixvinex.game.fruitcut3d.fruit.view3d;

import javax.microedition.khronos.opengles.GL10;

import math.Vector3;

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

public class FruitBanana extends FruitDrawable {
    public Rectangle _projRect = new Rectangle(40, 40);

    @Override
    public void doProject(Transform3d matrix, Vector3 va, Vector3 vb) {
        matrix.loadIdentity();
        matrix.rotate(getDegree(), aix);

        // r is the half-thickness and h the full thickness of the hit shape, both taken from the
        // model height.
        float r = fruitmodel.height;
        float h = fruitmodel.height * 2;

        va.set(fruitmodel.width, 0, 0);
        matrix.transform(va, vb);

        float cx = (float) Math.sqrt((float) (vb.a1 * vb.a1 + vb.a2 * vb.a2));
        float rotation = MathUtil.getDegreeX(cx, 0, 0, (float) vb.a1, (float) vb.a2);
        // When the projected length is shorter than r, the rectangle becomes an h by h square.
        // With height 20, cx 10 gives 40 by 40, while cx 30 gives 60 by 40.
        if (cx < r) {
            _projRect.resetRect(h, h);
        } else {
            _projRect.resetRect(2 * cx, h);
        }
        _projRect.alineCenter();

        proj._radius = rotation;
        // Bounds are the fruit position plus or minus the projected extent and r on each axis: _x
        // 100, vb.a1 -30 and r 20 give left 50 and right 150.
        proj.projLeft = (float) (-Math.abs(vb.a1) - r);
        proj.projRight = -proj.projLeft + _x;
        proj.projLeft += _x;
        proj.projTop = (float) (Math.abs(vb.a2) + r);
        proj.projBottom = -proj.projTop + _y;
        proj.projTop += _y;
        proj.clean();

    }

    @Override
    public boolean detectTouch(CollisionDetector detector, Transform projTransform, TouchPoint tp, Transform touchTransform) {
        projTransform.identity();
        // The rotation is applied before the translation, so the rectangle turns about its own
        // origin before it moves to the fruit position.
        projTransform.rotate(proj._radius);
        projTransform.translate(_x, _y);
        touchTransform.identity();
        return detector.detect(_projRect, projTransform, tp.touchRect, touchTransform);
    }

    @Override
    public void drawTest(GLPerspective mGLP, GLTextures textures) {
        GL10 gl = mGLP.gl;
        Frame fb = textures.rectFrame;
        fb.setSize(_projRect.getWidth(), _projRect.getHeight());
        fb.update();
        fb.alineCenter();
        gl.glPushMatrix();
        gl.glTranslatef(_x, _y, 0);
        // proj._radius goes through Math.toDegrees for GL, so it is held in radians.
        gl.glRotatef((float) Math.toDegrees(proj._radius), 0, 0, 1);
        fb.drawing(mGLP);
        gl.glPopMatrix();
    }

}
