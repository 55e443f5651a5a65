/*
 * Draws a bomb as a 3D model with a looping frame animation on top of it, and reports itself as a
 * bomb through isBomb. update advances the animation clock spackFrame by each frame's delta time,
 * and drawing uses that clock to pick the animation frame.
 */
package ixvinex.game.fruitcut3d.fruit.view3d;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.frames.Frames;
import ixvinex.game.fruitcut3d.model3d.FruitModel;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Transform3d;

public class BombDrawable extends FruitDrawable {

    private Frames frames;		//动画帧
    public BombDrawable(Frames f){
        frames = f;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // spackFrame only grows; drawing wraps it with a modulo, so no reset is needed.
        spackFrame += deltaTime;
    }

    @Override
    public boolean isBomb() {
        return true;
    }


    @Override
    public void drawing(GLPerspective glp, Transform3d matrix) {
        GL10 gl = glp.gl;
        if(visiable){
            float s = fruitmodel.scale * scale;
            FruitModel m = fruitmodel;
            gl.glPushMatrix();
            gl.glTranslatef(getX(), getY(), getZ());
            gl.glScalef(s, s, s);
            gl.glRotatef(getDegree(), (float) aix.a1, (float) aix.a2, (float) aix.a3);
            gl.glPushMatrix();
            {
                // Turns the model 90 degrees about the negative X axis inside its own push/pop, so
                // the animation drawn below is not affected by this turn.
                gl.glRotatef(90.0f, -1, 0, 0);
                drawModel(m.textureid,m.modelWhole,glp);
            }
            gl.glPopMatrix();

            //画动画
            gl.glDisable(GL10.GL_DEPTH_TEST);
            // Depth testing is switched off just before this push so the animation draws over the
            // model whatever its depth; it is switched back on after the pop.
            gl.glPushMatrix();
            {
                // Raises the animation by the model's maxDistance along Y, in the already scaled
                // and rotated space.
                gl.glTranslatef(0, m.maxDistance, 0);
                // The frame index is half the clock, rounded, wrapped to the frame count. For
                // example, spackFrame 7 gives round(3.5) = 4, and with 3 frames that is index 1.
                // frames must be non-empty, since a length of 0 makes the modulo throw
                // ArithmeticException.
                frames.setIndex(Math.round(spackFrame * 0.5f) % frames.length());
                frames.drawing(glp);
            }
            gl.glPopMatrix();
            gl.glEnable(GL10.GL_DEPTH_TEST);


            gl.glPopMatrix();
        }

    }

}
