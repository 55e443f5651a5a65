/*
 * Plays a sequence of frames through an index map, so one Frame can appear at several positions in
 * the sequence, each with its own X and Y scale. length is the map's length, not the frame
 * array's.
 */
package ixvinex.game.fruitcut3d.fruit.view3d;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.frames.Frames;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;

public class MappingFrames extends Frames {

    private static final long serialVersionUID = 8111655019096194937L;
    protected int[] frameMapping = null;

    /**
     * Holds two entries per mapped position, X scale then Y scale, so it needs at least twice as
     * many entries as the mapping.
     */
    protected float[] scaleArray = null;


    public MappingFrames(Frame[] frames, int[] mapping, float[] scale) {
        super(frames);
        frameMapping = mapping;
        scaleArray = scale;
        length = frameMapping.length;
    }

    public boolean finish = false;

    public float frameSpeed;
    public float _indexf;

    @Override
    public void drawing(GLPerspective mGLP) {
        GL10 gl = mGLP.gl;
        // For example, start 1, frameindex 1 and mapping {0, 0, 1} give realIndex 2, which draws
        // framearr[1] and reads its scales at indices 4 and 5.
        int realIndex = start + frameindex;

        int index = frameMapping[realIndex];
        Frame f = framearr[index];

        gl.glPushMatrix();
        gl.glTranslatef(x, y, z);
        if (mDegree != 0)
            gl.glRotatef(mDegree, 0, 0, 1);

        float s = mScale;
        index = realIndex * 2;

        // Z is scaled by mScale alone.
        gl.glScalef(scaleArray[index] * s, scaleArray[index + 1] * s, s);


        f.drawing(mGLP);

        gl.glPopMatrix();
    }
}
