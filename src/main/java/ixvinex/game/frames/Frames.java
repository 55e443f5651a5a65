/*
 * Draws one frame, picked by index, from a slice of a Frame array, using the inherited position,
 * scale and rotation. The slice runs from start up to end, exclusive. drawing adds start to the
 * index, while the aline and flip calls change every frame in the slice. setIndex picks which
 * frame the one-argument drawing shows.
 */
package ixvinex.game.frames;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.AbstractDrawable;
import ixvinex.game.ui.Frame;
import ixvinex.game.view3d.IDrawAble;

public class Frames extends AbstractDrawable implements IDrawAble,IFrames {
    public int frameindex = 0;
    public int start = 0;
    public int end = 0;
    public Frame[] framearr = null;
    
    protected int length = 0;
    

    public Frames(Frame[] arr){
        this.framearr = arr;
        this.start = 0;
        this.length = this.framearr.length;
        this.end = length;
    }
    
    /**
     * Covers framearr[start] to framearr[start+length-1]; start 4 with length 3 uses 4, 5 and 6,
     * and end becomes 7.
     */
    public Frames(Frame[] arr, int start, int length){
        this.framearr = arr;
        this.start = start;
        this.length = length;
        
        this.end = start+ length;
    }
    
    /**
     * Builds one Frame per texture id, in id order, so the slice is the whole new array.
     */
    public Frames(GLTextures gltextures, int[] textureIds){
        Frame[] arr = new Frame[ textureIds.length ];
        
        for( int i=0;i<arr.length; i++ ){
            arr[i] = new Frame( gltextures.getGLTexture(textureIds[i]) );
        }
        
        this.framearr = arr;
        this.start = 0;
        this.length = this.framearr.length;
        this.end = length;
    }
    
    /**
     * The push and pop keep the translate, scale and z-axis rotation local to this frame. Index is
     * relative to start, so start 2 with index 1 draws framearr[3].
     */
    public void drawing(int index, GLPerspective perspective) {
        GL10 gl = perspective.gl;
        
        gl.glPushMatrix();
        gl.glTranslatef(x,y, 0.0f);
        if (mScale!=1.0f)gl.glScalef(mScale, mScale, mScale);
        if (mDegree!=0) gl.glRotatef(mDegree, 0.0f, 0.0f, 1.0f);
        framearr[start+index].drawing(perspective);
        gl.glPopMatrix();
    }
    
    
    public void drawing(GLPerspective perspective) {
        drawing(frameindex, perspective);
    }

    public void aline(float percentx, float percenty) {
        for( int i=start; i < end ;i++ ){
            framearr[i].aline( percentx,  percenty );
        }
    }
    
    public void alineCenter() {
        // Passes -0.5 on both axes to every frame in the slice.
        aline(-0.5f, -0.5f);
    }
    
    public void aline(float paramx, float paramy, float absx, float absy) {
        for( int i=start; i < end ;i++ ){
            framearr[i].aline( paramx, paramy, absx, absy  );
        }
    }
    
    public void flipx() {
        for( int i=start; i < end ;i++ ){
            framearr[i].flipx();
        }
    }

    public void flipy() {
        for( int i=start; i < end ;i++ ){
            framearr[i].flipy();
        }
    }

    
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int length() {
        return length;
    }

    public void setIndex(int index) {
        // Not checked against length; drawing uses it directly as an array offset.
        this.frameindex = index; 
    }
}
