/*
 * Base for textured drawables that hold raw index, UV and vertex buffers plus a texture. drawing
 * renders them as indexed triangles under the inherited position, scale, z-rotation and offset.
 * Subclasses fill the buffers and set the index count, and the dirty flag lets them track when
 * vertex data must be copied again.
 */
package ixvinex.game.ui;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;

/**
 * Superclass of UI components
 */
public abstract class CommonDrawable extends AbstractDrawable {

	protected boolean isDirty = true;
	//whether this frames(animation) are finished?
	//will be set true in its loop, usually this flag will be set as true after last drawing
	public boolean isFinish = false;
	
	protected int mIndexNumber = 0;
	protected Texture mTexture;
	
	protected ByteBuffer mIndicesBytes = null;
	protected ByteBuffer mNormalsBytes = null;
	protected ByteBuffer mTextureBytes = null;
	protected ByteBuffer mVerticesBytes = null;
	
	@Override
	public void drawing(GLPerspective perspective) {
		if(!isVisible) 
			return;
		
		GL10 gl = perspective.gl;		
		boolean changedColor = false;
		// Alpha is written into all four color channels, so the texture is faded and darkened
		// together; white is restored afterwards so later draws are not tinted.
		if(mAlpha != 1.0f) {
			changedColor = true;
			gl.glColor4f(mAlpha, mAlpha, mAlpha, mAlpha);
		}
		
		perspective.bindTexture(mTexture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);

		if(mScale != 1.0f)
			gl.glScalef(mScale, mScale, mScale);

		if(mDegree != 0.0f)
			gl.glRotatef(mDegree, 0.0f, 0.0f, 1.0f);

		// The offset comes after scale and rotation, so it is scaled and rotated too and acts as
		// an anchor relative to the pivot at (x, y, z).
		gl.glTranslatef(mOffsetX, mOffsetY, 0.0f);
		// UV, vertex and index data
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBytes);
		// An index count of 0 draws nothing.
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, mIndicesBytes);
		gl.glPopMatrix();
		if(changedColor)
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public int getIndexNumber() {
		return mIndexNumber;
	}

	public void setIndexNumber(int indexNumber) {
		this.mIndexNumber = indexNumber;
	}
	
}
