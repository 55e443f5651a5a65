/*
 * Time bar drawn as a fixed background frame with a PartialFrame on top, whose visible height
 * grows from start (2) to start plus length (47) as elapsed time nears the total set by reset.
 * setPercent computes that height and reports overflow, and drawing applies it to the PartialFrame
 * just before drawing.
 */
package ixvinex.game.fruitcut3d.fruit.shot;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.AbstractDrawable;
import ixvinex.game.ui.Frame;

public class TaskProgress extends AbstractDrawable {
    
    private float length = 45;
    private float start, showHeight;
    private Frame progressBg;
    private PartialFrame progress;
    private float _total;
    
    public TaskProgress(GLTextures textures) {
        showHeight = start;
        start = 2;
        
        Texture green = textures.getGLTexture(159);
        Texture red = textures.getGLTexture(161);
        
        progressBg = new Frame(green);
        progressBg.aline(-0.5f, -1);
        
        progress = new PartialFrame(red);
        progress.setSize(red.width, 40 );
        progress.setAline(-0.5f, -1);
        
        mWidth = red.width;
        mHeight = red.height;
    }
    
    public void reset(float total){
        showHeight = start;
        _total = total;
    }
    
    /**
     * current is in the units of the total: with total 45000 and current 15000, the height is 2 +
     * 45 * 15000/45000 = 17. Once current exceeds the total, the height clamps at 47 and true is
     * returned; a value equal to the total still returns false.
     */
    public boolean setPercent(float current){
        if ( current > _total ) {
            showHeight = start + length;
            return true;
        } else {
            showHeight = start + length * current / _total;
            return false;
        }
    }
    
    @Override
    public void drawing(GLPerspective pers) {
        GL10 gl = pers.gl;
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        progressBg.drawing(pers);
        // The visible height is applied on every draw, so setPercent's latest result shows without
        // any other call.
        progress.setSize(mWidth, showHeight);
        progress.drawing(pers);
        
        gl.glPopMatrix();
        
    }

}
