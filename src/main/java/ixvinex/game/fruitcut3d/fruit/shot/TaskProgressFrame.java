/*
 * Reuses the NumberFrames tile strip as a row of task markers: each slot shows tile 0 except the
 * one at mTaskIndex, which shows tile 1. setTaskIndex only records the index. drawing rebuilds the
 * texture coordinates when the index differs from the last one drawn, then draws all slots in one
 * call using the inherited vertex and index buffers.
 */
package ixvinex.game.fruitcut3d.fruit.shot;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.frames.NumberFrames;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;

public class TaskProgressFrame extends NumberFrames {
    protected int mTaskIndex = 0;
    
    public TaskProgressFrame(Texture texture, float margin, int maxchars) {
        super(texture, margin, maxchars);
        
        // The width spans all maxchars slots.
        mWidth = this.getWidth(maxchars);
        
        // Six indices per slot, two triangles per quad, so all maxchars slots are drawn.
        mIndexNumber = maxchars * 6;
    }
    
    @Override
    public void drawing(GLPerspective pers) {
        // mPrevious holds the last index drawn, so the texture rewrite happens once per change
        // rather than on each draw.
        if ( mTaskIndex != mPrevious ) {
            mPrevious = mTaskIndex;
            for (int i=0; i<mMaxChars; i++) {
                digits[i] = 0;
            }
            // setTaskIndex allows mTaskIndex to equal mMaxChars, which is one past the last slot
            // of digits.
            digits[mTaskIndex] = 1;
            
            update(digits, 0, mMaxChars);
        }
        
        GL10 gl = pers.gl;
        
        pers.bindTexture(mTexture);
        gl.glPushMatrix();
        gl.glTranslatef(x, y, z);
        gl.glTranslatef(mOffsetX, mOffsetY, 0);
        
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
        
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
        
        gl.glPopMatrix();
    }
    
    @Override
    public void update(int[] charsArray, int start, int length) {
        mTileMapper.mapping(charsArray, start, length);
        
        ((Buffer) mTextureBytes).position(0);
        int end = start + length;
        for (int i = start; i < end; i++) {
            mTextureBytes.put(mTexture.tileBytes, charsArray[i] * 8 * 4, 8 * 4);
        }
        ((Buffer) mTextureBytes).position(0);
    }
    
    public void setTaskIndex(int taskIndex){
        mTaskIndex = taskIndex > mMaxChars 
            ? mMaxChars 
            : taskIndex ;
        
    }
    
    @Override
    public void setAline(float x, float y) {
        super.setAline(x, y);
        aline(x, y);
    }
}
