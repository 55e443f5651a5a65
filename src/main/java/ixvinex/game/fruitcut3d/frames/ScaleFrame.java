/*
 * A Frame holding a scale table and a speed; reset restores the first scale and sets the index to
 * 1.
 */
package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class ScaleFrame extends Frame {
    public int mLength = 0;
    public float mFrameIndex = 1;
    
    public float[] mScaleArray = null;
    public int position = 0;
    public float mSpeed = 0;
    public ScaleFrame(Texture glTexture, float[] mscalearray, float speed) {
        super(glTexture);
        mScaleArray = mscalearray;
        mLength = mscalearray.length;
        mSpeed = speed;
        reset();
    }
    
    public void reset(){
        // An empty scale array makes this throw, including from the constructor.
        mScale = mScaleArray[0];
        mFrameIndex = 1;
    }
}
